package com.mivaro.mobile.rechargepaysdk.pay.context;

/**
 * The channel (host client) the SDK runs for; EPA is the default.
 */
public enum Channel {
    EPA
}
