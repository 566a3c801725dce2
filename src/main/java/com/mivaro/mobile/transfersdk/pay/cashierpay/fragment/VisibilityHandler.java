/*
 * Message handler that sets the fragment's keyboardLayout visibility from msg.what. A value of 0
 * makes it INVISIBLE, 1 makes it GONE, and any other value does nothing.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;

/**
* Handles keyboardLayout view visibility change
*/
final class VisibilityHandler extends SafeActivityHandler {
    final CashierPayFragment fragment;

    VisibilityHandler(CashierPayFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // INVISIBLE keeps the layout's space in its parent, while GONE removes it from layout.
            case 0:
                fragment.keyboardLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                fragment.keyboardLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
