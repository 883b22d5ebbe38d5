/*
 * Fixed keys naming extra parameters such as level, discount, reward infos, reward id and reward
 * types; the reader and the writer of a parameter must use the same constant.
 */
package com.bribetix.eva;

public class ExtraPrama {

    public static final String kExtraPrama_Level = "level";
    public static final String kExtraPrama_MoveNext = "moveNext";
    public static final String kExtraPrama_Discount = "discount";
    public static final String kExtraPrama_Restar = "restar";
    public static final String kExtraPrama_RewardInfos = "rewardInfos";
    public static final String kExtraPrama_RewardID = "rewardId";
    public static final String kExtraPrama_RewardTypes = "rewardTypes";
}
