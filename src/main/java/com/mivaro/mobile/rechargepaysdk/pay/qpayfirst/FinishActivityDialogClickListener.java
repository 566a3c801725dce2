/*
 * Right-button handler of the generic sign-pay failure dialog: it closes the dialog, starts the
 * home activity for a result with PayConstants.REQUEST_CODE, and finishes the SMS fragment's
 * activity.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.PayConstants;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;

final class FinishActivityDialogClickListener implements View.OnClickListener {
    final SignPayResponseCallback owner;

    FinishActivityDialogClickListener(SignPayResponseCallback owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        CustomDialog.dismissDialog();
        // getActivity() is read twice, so the fragment must still be attached when the button is
        // pressed.
        PayNavigator.startHomeActivity(owner.fragment.getActivity(), PayConstants.REQUEST_CODE);
        owner.fragment.getActivity().finish();
    }
}
