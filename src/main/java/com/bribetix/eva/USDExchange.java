package com.bribetix.eva;

/**
 * 美元配置
 */
public class USDExchange {

    /**
     * 美元兑换类型
     */
    public int type;
    /**
     * 比例
     */
    public float exchangeRate;
}
