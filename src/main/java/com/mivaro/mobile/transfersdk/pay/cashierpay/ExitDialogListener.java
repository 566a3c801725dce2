/*
 * Right-button handler of SdkSMSFragment's general payment-error dialog. It dismisses the dialog,
 * sends the user back to the cashier with the fragment's checkedIndex, and then finishes the
 * activity that hosts the SMS page.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class ExitDialogListener implements View.OnClickListener {

    final SdkSMSFragment fragment;

    ExitDialogListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.returnToCashier(fragment.getActivity(), fragment.checkedIndex);
        fragment.getActivity().finish();
    }
}
