/*
 * Message handler for CashierUnCheckedFragment that reacts only to what=1, which sets
 * keyboardLayout to GONE. Every other what value is ignored, so no message here makes the layout
 * visible or invisible.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;

/**
 * 键盘显示状态刷新
 */
final class UnCheckedVisibilityHandler extends SafeActivityHandler {
    final CashierUnCheckedFragment fragment;

    UnCheckedVisibilityHandler(CashierUnCheckedFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                fragment.keyboardLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
