/*
 * Module state returned by fetch and settle: usage count against the limit, free flag, prepared
 * rewards, amount multiple, showIns flag, independent ad count and extra JSON text.
 */
package com.bribetix.eva;

import java.util.List;

public class ModuleInfo {

    /**
     * 模块名称
     */
    public String name;
    /**
     * 补充错误信息
     */
    public String errMsg;
    /**
     * 当前次数
     */
    public int currentTimes;
    /**
     * 最大次数
     */
    public int totalTimes;
    /**
     * 是否免费
     */
    public boolean isFree;
    /**
     * 广告奖励预备
     */
    public List<RewardInfo> preReward;
    /**
     * 奖励额度倍数
     */
    public float multiple;
    /**
     * 该模块是否显示广插
     */
    public boolean showIns;
    /**
     * 广告配置独立次数
     */
    public int adIndependentTimes;
    /**
     * 扩展json
     */
    public String extraJson;


}
