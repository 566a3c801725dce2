/*
 * Right-button handler of PayResultCallback's two-button dialog. A click closes the shared
 * CustomDialog, sends result code 1001 through ResultNavigator.sendResult to the SMS fragment's
 * host activity, then finishes that activity.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class FinishActivityDialogClickListener implements View.OnClickListener {
    final PayResultCallback callback;

    FinishActivityDialogClickListener(final PayResultCallback payResultCallback) {
        callback = payResultCallback;
    }

    @Override
    public void onClick(View v) {
        CustomDialog.dismissDialog();
        ResultNavigator.sendResult(callback.fragment.getActivity(), 1001);
        callback.fragment.getActivity().finish();
    }
}
