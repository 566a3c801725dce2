/*
 * Handler whose delayed message closes SdkToastDialog and then runs the callback stored by
 * showToast, if any.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Handler;
import android.os.Message;

final class ToastDismissHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        SdkToastDialog.dismissToast();
        if (SdkToastDialog.callback != null) {
            SdkToastDialog.callback.onDismiss();

        }
    }
}
