package com.bribetix.eva;

/**
 * 模块配置
 * Top-level config holding shared values and per-module settings.
 */
public class ServerConfig {

    public ValueConfig valueConfig;

    public BaseModuleConfig[] moduleConfigs;

}
