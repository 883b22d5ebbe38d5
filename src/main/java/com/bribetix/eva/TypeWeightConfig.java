/*
 * Reward weights with an upper limit; getWeights parses the comma-separated text once and caches
 * it, ignoring later edits to weight.
 */
package com.bribetix.eva;

import com.bribetix.common.StringUtil;

/**
 * 类型权重配置
 */
public class TypeWeightConfig {

    /**
     * 逗号分隔的权重值
     */
    public String weight;
    /**
     * 上界
     */
    public double limit;

    private int[] weights;

    public int[] getWeights() {
        if (weights == null) {
            weights = StringUtil.splitToIntArray(weight, ",");
        }
        return weights;
    }

}
