/*
 * Reacts to the outcome of a call-permission request made from the about-us screen. A grant shows
 * a confirm dialog whose content joins the service-call prompt and the telephone number strings,
 * with OK and cancel buttons, and hands the answer to CallPermissionConfirmListener. A denial does
 * nothing, and a rationale request shows a toast only for request code 32.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.permission.request.RequestCallback;

final class AboutUsCallDialogListener implements RequestCallback {
    final PersonalCenterAboutUsActivity activity;

    AboutUsCallDialogListener(PersonalCenterAboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @Override
    public final void onDenied(int requestCode) {
    }

    @Override
    public final void onGranted(int requestCode) {
        Bundle bundle = new Bundle();
        CustomDialog.setTitleRes(bundle, R.string.tips);
        CustomDialog.setContent(bundle,
                this.activity.getResources().getString(R.string.is_call_service_online)
                + this.activity.getResources().getString(R.string.tel_num));
        CustomDialog.setRightButtonTextRes(bundle, R.string.btn_ok);
        CustomDialog.setLeftButtonTextRes(bundle, R.string.cancel);
        CustomDialog.showDialog(this.activity.getSupportFragmentManager(), bundle, new CallPermissionConfirmListener(this.activity));
    }

    @Override
    public final void onRationaleNeeded(int requestCode) {
        switch (requestCode) {
            default:
                return;
            // Only request code 32 gets the toast; every other code returns silently.
            case 32:
                ToastUtil.showToastText("请开启通话权限");
        }
    }
}
