/*
 * Routes calls by module name to one handler per configured module. Fetch, Settle,
 * CleanWithholding and GetExtraJson look up a single handler, while ResetTimes and Archive are
 * passed to every handler. An unknown name is logged as a warning and answered without a handler.
 */
package com.bribetix.eva;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

public class ModuleMgr {

    private HashMap<String, iModule> moduleDict;

    /**
     * Wraps each config in a BaseModuleCtrl; configs sharing a name overwrite earlier ones, so
     * only the last is kept.
     */
    public ModuleMgr(BaseModuleConfig[] moduleConfigs) {
        moduleDict = new HashMap<>();
        for (int i = 0; i < moduleConfigs.length; i++) {
            moduleDict.put(moduleConfigs[i].name, new BaseModuleCtrl(moduleConfigs[i]));
        }
    }

    private iModule GetModuleByName(String name) {
        if (moduleDict.containsKey(name)) {
            return moduleDict.get(name);
        } else {
            Log.w("Eva", "Eva:" + name + " config is null");
            return null;
        }
    }

    /**
     * Unknown names do nothing beyond the warning.
     */
    public void CleanWithholding(String name, List<RewardInfo> rewardInfos) {
        iModule module = GetModuleByName(name);
        if (module != null) {
            module.CleanWithholding(rewardInfos);
        }
    }

    /**
     * For an unknown name, returns a bean whose errMsg names the module while success and
     * moduleInfo keep their defaults, false and null.
     */
    public FetchResponseBean Fetch(String name, Object... args) {
        iModule module = GetModuleByName(name);
        if (module == null) {
            FetchResponseBean rst = new FetchResponseBean();
            rst.errMsg = "Eva:" + name + " config is null";
            return rst;
        } else
            return module.Fetch(args);
    }

    public SettleResponseBean Settle(String name, Object... args) {
        iModule module = GetModuleByName(name);
        if (module == null) {
            SettleResponseBean rst = new SettleResponseBean();
            rst.errMsg = "Eva:" + name + " config is null";
            return rst;
        } else
            return module.Settle(args);
    }

    public void ResetTimes(int times) {
        for (iModule module : moduleDict.values()) {
            module.ResetTimes(times);
        }
    }

    public void Archive() {
        for (iModule module : moduleDict.values()) {
            module.Archive();
        }
    }

    /**
     * Returns null for an unknown name.
     */
    public String GetExtraJson(String name) {
        iModule module = GetModuleByName(name);
        if (module == null) {
            return null;
        } else
            return module.GetExtraJson();
    }

}
