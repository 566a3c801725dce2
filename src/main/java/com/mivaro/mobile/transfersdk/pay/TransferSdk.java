package com.mivaro.mobile.transfersdk.pay;

import android.content.Context;

/**
 * Entry of the transfer cashier SDK.
 */
public final class TransferSdk {

    /**
     * The host application's context.
     */
    public static Context getContext() {
        return SdkContext.getApplication();
    }
}
