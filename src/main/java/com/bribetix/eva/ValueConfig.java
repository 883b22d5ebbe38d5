/*
 * Shared value settings: amounts per type, reward weights, segments, and USD and country exchange
 * rates. Two getters build cached lookups from the arrays on first use, so the arrays must be
 * filled before then.
 */
package com.bribetix.eva;

import com.bribetix.network.bean.CountryExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 数值配置
 */
public class ValueConfig {

    /**
     * 金额关卡配置
     */
    public TypeConfig[] typeConfigs;
    private LinkedHashMap<Integer, TypeConfig> typeDict;
    /**
     * 权重奖励配置
     */
    public TypeWeightConfig[] weightConfigs;
    /**
     * 分段配置
     */
    public SegmentConfig[] segmentConfigs;
    /**
     * 美元配置
     */
    public USDExchange[] usdExchanges;
    /**
     * 存储分段数组
     */
    private LinkedHashMap<Integer, List<SegmentConfig>> segmentLookUp;
    /**
     * 国家兑换配置
     */
    public CountryExchange[] countryExchanges;

    /**
     * Groups segments by type in the order each type first appears; the map is built only once, so
     * later array changes are not seen.
     */
    public LinkedHashMap<Integer, List<SegmentConfig>> getSegmentLookUp() {
        if (segmentLookUp == null) {
            segmentLookUp = new LinkedHashMap<>();
            for (SegmentConfig segmentConfig : segmentConfigs) {
                if (segmentLookUp.containsKey(segmentConfig.type)) {
                    segmentLookUp.get(segmentConfig.type).add(segmentConfig);
                } else {
                    ArrayList<SegmentConfig> list = new ArrayList<>();
                    list.add(segmentConfig);
                    segmentLookUp.put(segmentConfig.type, list);
                }
            }
        }
        return segmentLookUp;
    }

    /**
     * Replaces the cached map; passing null makes the next get rebuild it from segmentConfigs.
     */
    public void setSegmentLookUp(LinkedHashMap<Integer, List<SegmentConfig>> segmentLookUp) {
        this.segmentLookUp = segmentLookUp;
    }

    /**
     * Indexes type configs by type; when two share a type, the later one replaces the value but
     * keeps the first one's position in the order.
     */
    public LinkedHashMap<Integer, TypeConfig> getTypeDict() {
        if (typeDict == null) {
            typeDict = new LinkedHashMap<>();
            for (TypeConfig config : typeConfigs) {
                typeDict.put(config.type, config);
            }
        }
        return typeDict;
    }

}
