/*
 * Resets the password entry. It dismisses the dialog, refreshes focus on the secure field and
 * empties safePwdEdit. It then calls updatePayMode, so the pay mode is recomputed from the cleared
 * input.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

final class ClearInputClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    ClearInputClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ((com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkSecurityEditText) fragment.securityPwdEdit.getEditText()).refreshFocus();
        fragment.safePwdEdit.setText("");
        fragment.updatePayMode();
    }
}
