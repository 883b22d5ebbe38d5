package com.bribetix.network.bean;

/**
 * 国家兑换配置; nothing reads a member of it yet.
 */
public class CountryExchange {

}
