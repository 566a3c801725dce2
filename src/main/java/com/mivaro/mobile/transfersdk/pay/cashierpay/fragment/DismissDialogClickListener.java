/*
 * Only dismisses the current CustomDialog. The payment flow and the fragment's fields are left
 * unchanged.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

/**
* Dismiss dialog on button click
*/
final class DismissDialogClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    DismissDialogClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
    }
}
