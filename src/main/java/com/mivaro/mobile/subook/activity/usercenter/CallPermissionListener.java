/*
 * Receives the outcome of the CALL_PHONE request made by CallServiceClickListener. When it is
 * granted, this builds a two-button CustomDialog whose text is the online service question
 * directly followed by the phone number string, and passes the answer to CallConfirmListener. When
 * a rationale is needed for request code 32 it shows a toast asking for the call permission, and a
 * denial is ignored.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.permission.request.RequestCallback;

final class CallPermissionListener implements RequestCallback {
    final CallServiceClickListener clickListener;

    CallPermissionListener(CallServiceClickListener callServiceClickListener) {
        this.clickListener = callServiceClickListener;
    }

    @Override
    public final void onGranted(int i) {
        HelpCenterActivity helpCenterActivity = this.clickListener.activity;
        Bundle bundle = new Bundle();
        CustomDialog.setTitleRes(bundle, R.string.tips);
        String string = helpCenterActivity.getResources().getString(R.string.is_call_service_online);
        CustomDialog.setContent(bundle, string + helpCenterActivity.getResources().getString(R.string.tel_num));
        CustomDialog.setRightButtonTextRes(bundle, R.string.btn_ok);
        CustomDialog.setLeftButtonTextRes(bundle, R.string.cancel);
        CustomDialog.showDialogNoCancelListener(helpCenterActivity.getSupportFragmentManager(), bundle, new CallConfirmListener(helpCenterActivity));
    }

    @Override
    public final void onRationaleNeeded(int i) {
        switch (i) {
            // 32 is the request code CallServiceClickListener uses for CALL_PHONE; any other code
            // gets no toast.
            case 32:
                ToastUtil.showToastText("请开启通话权限");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDenied(int i) {
    }
}
