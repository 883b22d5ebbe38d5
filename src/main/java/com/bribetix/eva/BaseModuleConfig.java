/*
 * Per-module settings read by Gson, covering usage limits, reward types, ad odds, reward weights
 * and segments. Two getters build derived views on first call and cache them, so the source fields
 * must be filled before either getter runs. ModuleMgr keys each module by its name.
 */
package com.bribetix.eva;

import android.text.TextUtils;

import com.bribetix.common.BooleanTypeAdapter;
import com.bribetix.common.StringUtil;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 基础模块配置
 */
public class BaseModuleConfig {
    /**
     * 所属分段数组
     */
    public SegmentConfig[] segmentConfigs;
    /**
     * 次数限制
     */
    public int total;

    /**
     * 生命类型
     */
    public int lifeType;
    /**
     * 激励类型数组
     */
    public int[] rewardTypes;
    /**
     * 模块名称
     */
    public String name;
    /**
     * {@link AdConfig} 配置数组
     */
    public AdConfig[] adConfigs;
    /**
     * 奖励总量分布配置
     */
    public TypeWeightConfig[] weightConfigs;
    /**
     * 奖励权重计算模式
     */
    public int weightCheckType;

    public AdConfig[] adPriorConfigs;

    /**
     * 广告配置次数是否独立
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    public boolean adIndependent;

    public int isWithholding;

    /**
     * 逗号分隔的激励类型，首次读取时解析为 {@link #rewardTypes}
     */
    public String rewardTypeStr;

    private LinkedHashMap<Integer, List<SegmentConfig>> segmentLookUp;

    public Object extraJson;

    /**
     * Returns null when neither rewardTypes nor rewardTypeStr has content; once rewardTypes is
     * set, whether by JSON or by a first call, rewardTypeStr is no longer read.
     */
    public int[] getRewardTypes() {
        if (rewardTypes == null && !TextUtils.isEmpty(rewardTypeStr)) {
            rewardTypes = StringUtil.splitToIntArray(rewardTypeStr, ",");
        }
        return rewardTypes;
    }

    /**
     * Groups segments by type in the order each type first appears: types [1, 2, 1] give {1:
     * [first, third], 2: [second]}. Returns null while segmentConfigs is null, and the map is
     * built only once, so later edits to segmentConfigs are not seen.
     */
    public LinkedHashMap<Integer, List<SegmentConfig>> getSegmentLookUp() {
        if (segmentLookUp == null && segmentConfigs != null) {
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

}
