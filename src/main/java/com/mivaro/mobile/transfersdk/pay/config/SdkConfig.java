package com.mivaro.mobile.transfersdk.pay.config;

/**
 * Host settings of the transfer cashier: the host app type and the kernel pages opened for
 * prepare codes that need the user's action (altLink for 0088, defaultLink for the others).
 */
public final class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();
    private AppType appType = AppType.EPA;
    public String defaultLink = PayConfig.getInstance().realAuthUrl;
    public String altLink = PayConfig.getInstance().identityUrl;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }

    public AppType getAppType() {
        return appType;
    }
}
