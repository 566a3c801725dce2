/*
 * Holds the SDK configuration in an eagerly created singleton: environment name, config type,
 * cache and logging switches, and a public debugMode flag. The setters return the singleton so
 * calls can be chained, and they forward environment and cache changes to SdkState. UrlConfig
 * reads the environment from here when it is first loaded.
 */
package com.mivaro.mobile.paysdk.pay.config;

import android.util.Log;

import com.mivaro.mobile.paysdk.kernel.config.SdkState;

/**
 * 内核初始化配置类CashierConfig
 */
public final class CashierConfig {

    private String environment = "prd";// 该常量可以更改
    private ConfigType configType = ConfigType.EPA;
    private static CashierConfig instance = new CashierConfig();
    private boolean cacheEnabled = true;// 设置内核是否要读取缓存，还是每次重新初始化
    /**
     * Has no setter, so it stays true.
     */
    private boolean loggingEnabled = true;
    public boolean debugMode = false;// 该常量可以更改

    private CashierConfig() {
        Log.e("EPA_", "ConfigCashier has bean newed: time=" + System.currentTimeMillis());
    }

    public static CashierConfig getInstance() {
        return instance;
    }

    public ConfigType getConfigType() {
        return configType;
    }

    public CashierConfig setConfigType(ConfigType configType) {
        this.configType = configType;
        return instance;
    }

    /**
     * UrlConfig reads the environment only once, when it is first loaded. This call therefore has
     * to come before any use of UrlConfig for the new environment to change its addresses.
     */
    public CashierConfig setEnvironment(String environment) {
        Log.e("EPA_", "setEnvironment : time=" + System.currentTimeMillis());
        this.environment = environment;
        SdkState.setEnvironment(environment);
        return instance;
    }

    /**
     * Caching can be switched off here but not back on. The call also marks SdkState
     * uninitialized.
     */
    public CashierConfig disableCache() {
        cacheEnabled = false;
        SdkState.markUninitialized();
        return instance;
    }

    public String getEnvironment() {
        return environment;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

}
