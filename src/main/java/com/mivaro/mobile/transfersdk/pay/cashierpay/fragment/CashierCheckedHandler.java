/*
 * Activity-bound handler that, on message code 1, hides the keyboardLayout of the given
 * CashierCheckedFragment and ignores every other code; that field is read when the message is
 * delivered, so it must be set by then.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.utils.SafeActivityHandler;

final class CashierCheckedHandler extends SafeActivityHandler {
    final CashierCheckedFragment checkedFragment;

    CashierCheckedHandler(final CashierCheckedFragment checkedFragment, final Activity activity) {
        super(activity);
        this.checkedFragment = checkedFragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1:
                checkedFragment.keyboardLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
