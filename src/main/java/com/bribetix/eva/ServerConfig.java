package com.bribetix.eva;

/**
 * 模块配置
 */
public class ServerConfig {

    /**
     * Top-level config holding shared values and per-module settings.
     */
    public ValueConfig valueConfig;

    public BaseModuleConfig[] moduleConfigs;

}
