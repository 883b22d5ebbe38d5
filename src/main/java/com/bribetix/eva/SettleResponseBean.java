/*
 * Settle result adding module state, granted rewards and balances to the base fields.
 */
package com.bribetix.eva;

import java.util.List;

public class SettleResponseBean extends BaseResponseBean {

    public ModuleInfo moduleInfo;

    /**
     * 激励结果
     */
    public List<RewardInfo> rewardInfos;

    public List<BalanceInfo> balanceInfos;


}
