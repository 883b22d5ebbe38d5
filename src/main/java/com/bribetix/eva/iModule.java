/*
 * Contract each module controller meets: Fetch rolls and holds a pending reward, Settle credits
 * it, CleanWithholding drops held types, ResetTimes moves the count, and Archive persists state.
 */
package com.bribetix.eva;

import java.util.List;

/**
 * 模块接口, called by {@link ModuleMgr}; args are key/value pairs with the keys of {@link ExtraPrama}.
 */
public interface iModule {

    FetchResponseBean Fetch(Object... args);

    SettleResponseBean Settle(Object... args);

    void CleanWithholding(List<RewardInfo> rewardInfos);

    void ResetTimes(int times);

    void Archive();

    String GetExtraJson();

}
