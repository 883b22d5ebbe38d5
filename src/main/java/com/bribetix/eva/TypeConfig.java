/*
 * Holds one amount type number; the value config's type dictionary maps each type to its entry.
 */
package com.bribetix.eva;

/**
 * 金额类型配置
 */
public class TypeConfig {

    public int type;

}
