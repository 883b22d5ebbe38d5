/*
 * Checks under Robolectric that a server config in JSON parses into module configs with lenient
 * booleans, reward types, segment groups and weights. It also checks that PersistentStorage stores
 * an entry under the MD5 of its key without the plain text and loads it back, and how RewardInfo
 * formats an amount.
 */
package com.bribetix.eva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribetix.common.SharedPreferencesUtil;
import com.bribetix.network.util.EncryptUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndStorageTest {

    @Test
    public void parsesServerConfig() {
        // Gson accepts the single quotes here; adIndependent appears as 1, '0' and true to
        // exercise lenient boolean reading.
        ServerConfig config = new Gson().fromJson("{'valueConfig':{'typeConfigs':[{'type':3}],'segmentConfigs':[{'type':2}]},"
                + "'moduleConfigs':[{'adIndependent':1,'rewardTypeStr':'1, 2','weightConfigs':[{'weight':'3,1'}],"
                + "'segmentConfigs':[{'type':1},{'type':2},{'type':1,'total':7}]},"
                + "{'adIndependent':'0'},{'adIndependent':true}]}", ServerConfig.class);
        BaseModuleConfig a = config.moduleConfigs[0];
        assertTrue(a.adIndependent && config.moduleConfigs[2].adIndependent);
        assertFalse(config.moduleConfigs[1].adIndependent);
        assertArrayEquals(new int[]{1, 2}, a.getRewardTypes());
        // Segments are grouped by type in first-seen order, so type 1's second entry is the one
        // with total 7.
        assertEquals("[1, 2]", a.getSegmentLookUp().keySet().toString());
        assertEquals(7, a.getSegmentLookUp().get(1).get(1).total, 0);
        // The value config groups its own segments the same way, apart from the module's.
        assertEquals(1, config.valueConfig.getSegmentLookUp().get(2).size());
        assertEquals(3, config.valueConfig.getTypeDict().get(3).type);
        assertArrayEquals(new int[]{3, 1}, a.weightConfigs[0].getWeights());
    }

    @Test
    public void saveStoresEncryptedAndLoadGivesItBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.init(context);
        ModuleInfo info = new ModuleInfo();
        info.name = "daily";
        PersistentStorage.save("k", info);

        // The entry sits in the app's preferences file under the MD5 of the key, and its text must
        // not show the plain name.
        String stored = context.getSharedPreferences("bribetix", 0).getString(EncryptUtil.md5Decode32("k"), null);
        assertFalse(stored.contains("daily"));
        assertEquals("daily", PersistentStorage.<ModuleInfo>load("k", ModuleInfo.class).name);
        // A key never saved still loads as an instance, which BaseModuleCtrl's constructor relies
        // on.
        assertTrue(PersistentStorage.load("other", ModuleInfo.class) instanceof ModuleInfo);
    }

    @Test
    public void amountStringGroupsAndRounds() {
        // Two decimals round 1234.567 up to .57 and add a grouping comma.
        assertEquals("1,234.57", new RewardInfo(1, 1234.567, 0).getAmountString(2));
    }
}
