/*
 * Drives ModuleMgr through its public calls under Robolectric: discounted settling, unknown names,
 * the times limit, archiving, the order of ad configs, weighted type choice, segment caps and
 * withholding. Each test builds managers from JSON module configs, and within a test, balances and
 * archived state saved by one manager are seen by the next.
 */
package com.bribetix.eva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bribetix.common.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleMgrTest {

    /** Module m: type 1 pays 5, type 2 pays 7, up to 100 each; no ad. */
    private static final String PLAIN = "{'name':'m','total':2,'rewardTypes':[1,2],'segmentConfigs':"
            + "[{'type':1,'total':100,'average':5},{'type':2,'total':100,'average':7}]}";

    private static ModuleMgr mgr(String... modules) {
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication());
        return new ModuleMgr(new Gson().fromJson("[" + String.join(",", modules) + "]", BaseModuleConfig[].class));
    }

    private static String plain(String name, String fields) {
        // The given fields replace 'total':2, so they must set total themselves.
        return PLAIN.replace("'m'", "'" + name + "'").replace("'total':2", fields);
    }

    private static List<RewardInfo> reward(int type) {
        // Only the type matters to CleanWithholding; passed to Settle, amount 0 credits nothing.
        return Collections.singletonList(new RewardInfo(type, 0, 0));
    }

    @Test
    public void fetchThenSettleCreditsDiscountedBalances() {
        ModuleMgr mgr = mgr(PLAIN);
        // Nothing has been fetched yet, so there is no preReward and Settle fails with an error.
        SettleResponseBean nothing = mgr.Settle("m");
        assertFalse(nothing.success);
        assertNotNull(nothing.errMsg);

        FetchResponseBean fetch = mgr.Fetch("m");
        assertTrue(fetch.success);
        // No weights means both types are rolled; index 1 is type 2 at its average 7, since
        // difference is 0.
        assertEquals(7, fetch.moduleInfo.preReward.get(1).amount, 0);

        SettleResponseBean settle = mgr.Settle("m", ExtraPrama.kExtraPrama_Discount, 0.5);
        assertTrue(settle.success);
        assertEquals(3.5, settle.rewardInfos.get(1).amount, 0);
        // Balance index 0 is type 1, credited first: 5 × 0.5 = 2.5.
        assertEquals(2.5, settle.balanceInfos.get(0).amount, 0);
        assertEquals(1, settle.moduleInfo.currentTimes);
        assertNull(settle.moduleInfo.preReward);

        // Caller rewards with MoveNext false credit without advancing, so currentTimes stays 1.
        settle = mgr.Settle("m", ExtraPrama.kExtraPrama_RewardInfos, reward(1), ExtraPrama.kExtraPrama_MoveNext, false);
        assertEquals(1, settle.moduleInfo.currentTimes);
    }

    @Test
    public void unknownModuleGivesErrorOrDoesNothing() {
        ModuleMgr mgr = mgr(PLAIN);
        assertNotNull(mgr.Fetch("x").errMsg);
        assertNotNull(mgr.Settle("x").errMsg);
        assertNull(mgr.GetExtraJson("x"));
        // Cleaning an unknown module returns quietly.
        mgr.CleanWithholding("x", reward(1));
    }

    @Test
    public void timesLimitStopsUntilResetTimes() {
        ModuleMgr mgr = mgr(plain("m", "'total':1"));
        mgr.Fetch("m");
        mgr.Settle("m");
        FetchResponseBean fetch = mgr.Fetch("m");
        assertFalse(fetch.success);
        assertNotNull(fetch.errMsg);
        // Past the limit even explicit rewards are refused.
        assertFalse(mgr.Settle("m", ExtraPrama.kExtraPrama_RewardInfos, reward(1)).success);
        mgr.ResetTimes(0);
        assertTrue(mgr.Fetch("m").success);
    }

    @Test
    public void archiveKeepsStateForNewMgrAndExtraJson() {
        String config = plain("m", "'extraJson':{'k':'v'},'total':2");
        ModuleMgr mgr = mgr(config);
        mgr.Fetch("m");
        mgr.Settle("m");
        mgr.Archive();
        ModuleMgr next = mgr(config);
        // The new manager restores currentTimes 1 from the archive, and its Settle adds another 5
        // to the saved type 1 balance, giving 10.
        assertEquals(1, next.Fetch("m").moduleInfo.currentTimes);
        assertEquals(10, next.Settle("m").balanceInfos.get(0).amount, 0);
        assertEquals("{\"k\":\"v\"}", next.GetExtraJson("m"));
    }

    @Test
    public void adConfigPriorThenCycleByIndependentTimes() {
        String ads = "'adPriorConfigs':[{'freeRate':100}],'adConfigs':[{'insRate':100},{'doubleRate':100}],'total':9";
        ModuleMgr mgr = mgr(plain("m", ads), plain("i", ads + ",'adIndependent':1"));
        // Time 0 uses the prior config, so only isFree is set.
        ModuleInfo info = mgr.Fetch("m").moduleInfo;
        assertTrue(info.isFree && !info.showIns && info.multiple == 1);
        mgr.Settle("m");
        assertTrue(mgr.Fetch("m").moduleInfo.showIns);
        mgr.Settle("m");
        info = mgr.Fetch("m").moduleInfo;
        // Time 2 uses adConfigs[1], which doubles type 1's 5 into the 10 checked next.
        assertTrue(!info.showIns && info.multiple == 2);
        assertEquals(10, info.preReward.get(0).amount, 0);
        mgr.ResetTimes(3);
        // With currentTimes 3, index (3 - 1) % 2 = 0 shows ins again.
        assertTrue(mgr.Fetch("m").moduleInfo.showIns);

        mgr.Fetch("i");
        mgr.Settle("i");
        mgr.ResetTimes(0);
        // Module i counts adIndependentTimes, still 1 after the reset, so it gets adConfigs[0]
        // rather than the prior.
        assertTrue(mgr.Fetch("i").moduleInfo.showIns);
    }

    @Test
    public void weightsPickTypeAndSegmentsCapAmount() {
        String weights = "'weightConfigs':[{'weight':'1,0','limit':5},{'weight':'0,1','limit':1000}],'total':9";
        ModuleMgr mgr = mgr(plain("m", weights), plain("b", weights + ",'weightCheckType':1"));
        // b measures its balances: 0 is below limit 5, so tier '1,0' picks type 1.
        assertEquals(1, mgr.Fetch("b").moduleInfo.preReward.get(0).type);
        mgr.Settle("b");
        // After settling 5, a measure of 5 is not below 5, so tier '0,1' picks type 2.
        assertEquals(2, mgr.Fetch("b").moduleInfo.preReward.get(0).type);
        // m measures currentTimes 0, which is below 5, so it picks type 1 despite the shared
        // balance.
        assertEquals(1, mgr.Fetch("m").moduleInfo.preReward.get(0).type);

        // b's settle left a type 1 balance of 5; segments of 8 and 20 follow
        mgr = mgr("{'name':'s','total':9,'rewardTypes':[1],'segmentConfigs':"
                + "[{'type':1,'total':8,'average':5},{'type':1,'total':20,'average':50}]}");
        for (double amount : new double[]{3, 12, 0}) {
            // 3 fills the first segment to 8, min(50, 20 - 8) = 12 reaches 20, and then no segment
            // exceeds 20, giving 0.
            assertEquals(amount, mgr.Fetch("s").moduleInfo.preReward.get(0).amount, 0);
            mgr.Settle("s");
        }
    }

    @Test
    public void withholdingKeepsRewardUntilCleaned() {
        ModuleMgr mgr = mgr(plain("m", "'isWithholding':1,'total':2"));
        mgr.Fetch("m");
        ModuleInfo info = mgr.Fetch("m", ExtraPrama.kExtraPrama_RewardTypes, new int[]{2}).moduleInfo;
        // Withholding keeps both held rewards and ignores the requested types.
        assertEquals(2, info.preReward.size());
        mgr.CleanWithholding("m", reward(1));
        // info is the object the module holds, so it shows that only type 2 is left.
        assertEquals(2, info.preReward.get(0).type);
        mgr.CleanWithholding("m", reward(2));
        assertNull(info.preReward);
        info = mgr.Fetch("m", ExtraPrama.kExtraPrama_RewardTypes, new int[]{2}).moduleInfo;
        // With preReward cleared, the next fetch rolls only the requested type 2.
        assertEquals(1, info.preReward.size());
    }
}
