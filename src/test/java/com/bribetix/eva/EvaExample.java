/*
 * Runs the caller's side end to end: set up preferences, read a ServerConfig file, build a
 * ModuleMgr over its module configs, then Fetch, Settle and print each module's results in config
 * order before archiving all state.
 */
package com.bribetix.eva;

import com.bribetix.common.SharedPreferencesUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;

/**
 * The caller's part, as an app does it: mvn -B -q test -Dtest=EvaExample [-Deva.config=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class EvaExample {

    @Test
    public void run() throws Exception {
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        // The file comes from the eva.config system property, else example/config.json relative to
        // the working directory.
        FileReader reader = new FileReader(System.getProperty("eva.config", "example/config.json"));
        ServerConfig serverConfig = gson.fromJson(reader, ServerConfig.class);
        ModuleMgr moduleMgr = new ModuleMgr(serverConfig.moduleConfigs);
        for (BaseModuleConfig config : serverConfig.moduleConfigs) {
            System.out.println(config.name + " Fetch: " + gson.toJson(moduleMgr.Fetch(config.name)));
            System.out.println(config.name + " Settle: " + gson.toJson(moduleMgr.Settle(config.name)));
            System.out.println(config.name + " GetExtraJson: " + moduleMgr.GetExtraJson(config.name));
        }
        // Archive runs last so the module progress made by the loop is kept; balances were already
        // saved by each Settle.
        moduleMgr.Archive();
    }
}
