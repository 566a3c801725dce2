package com.mivaro.mobile.transfersdk.pay.config;

/**
 * The site (host) the cashier runs for.
 */
public enum EnvironmentType {
    EPA
}
