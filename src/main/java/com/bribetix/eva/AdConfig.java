package com.bribetix.eva;

/**
 * 广告配置
 */
public class AdConfig {
    /**
     * 广插机率
     */
    public int insRate;
    /**
     * 双倍机率
     */
    public int doubleRate;
    /**
     * 免费机率
     */
    public int freeRate;

}
