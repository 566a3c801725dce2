package com.mivaro.mobile.transfersdk.pay.config;

/**
 * The kind of host app; an EPA host is told of a forgotten password by broadcast.
 */
public enum AppType {
    EPA
}
