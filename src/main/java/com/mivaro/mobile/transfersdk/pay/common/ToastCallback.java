/*
 * Called by ToastTimeoutHandler after SdkToastDialog's timed dismissal.
 */
package com.mivaro.mobile.transfersdk.pay.common;

public interface ToastCallback {

    public abstract void onToastTimeout();
}
