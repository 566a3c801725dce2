package com.mivaro.mobile.paysdk.pay.config;

/**
 * Which client the cashier is configured for (CashierConfig.setConfigType); EPA is the default.
 */
public enum ConfigType {
    EPA
}
