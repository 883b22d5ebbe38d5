package com.bribetix.eva;

/**
 * 分段设置
 */
public class SegmentConfig {
    /**
     * 对应的 type
     */
    public int type;
    /**
     * 总值
     */
    public double total;
    /**
     * 平均值
     */
    public double average;
    /**
     * 差额
     */
    public double difference;

}
