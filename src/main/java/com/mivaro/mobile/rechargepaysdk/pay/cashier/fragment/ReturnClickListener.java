/*
 * Closes the shared dialog, reopens the home activity with the fragment's checkedIndex and then
 * finishes the fragment's current activity, so the user returns home without a payment result
 * being reported.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class ReturnClickListener implements View.OnClickListener {
    final SdkSMSFragment fragment;

    ReturnClickListener(SdkSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CustomDialog.dismissDialog();
        PayNavigator.startHomeActivity(fragment.getActivity(), fragment.checkedIndex);
        fragment.getActivity().finish();
    }
}
