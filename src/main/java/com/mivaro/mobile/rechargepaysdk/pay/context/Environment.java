/*
 * Holds one process-wide instance of the SDK run settings; the environment name stays "prd" and
 * debug stays false, since nothing shown changes them.
 */
package com.mivaro.mobile.rechargepaysdk.pay.context;

/**
 * 运行环境与渠道配置
 */
public final class Environment {
    private static Environment instance = new Environment();
    private String environment = "prd";//SDK运行环境
    private Channel channel = Channel.EPA;
    private boolean debug = false;//调试开关

    private Environment() {
    }

    public static Environment getInstance() {
        return instance;
    }

    public final String getEnvironment() {
        return environment;
    }

    public final boolean isDebug() {
        return debug;
    }
}
