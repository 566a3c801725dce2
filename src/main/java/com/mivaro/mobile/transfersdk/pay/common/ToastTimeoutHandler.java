/*
 * Handles every message the same way: it dismisses the current SdkToastDialog, then calls the
 * stored callback if one is set; the callback is not cleared afterward.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.os.Handler;
import android.os.Message;

final class ToastTimeoutHandler extends Handler {

    ToastTimeoutHandler() {
        super();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        SdkToastDialog.dismissToast();
        if (SdkToastDialog.callback != null) {
            SdkToastDialog.callback.onToastTimeout();
        }
    }
}
