/*
 * Hosts the SMS verification fragment and hands it this activity's intent extras unchanged. Both
 * the system back key and the listener given to setBackListener open a confirm-exit dialog. In
 * that dialog the left button only closes it, and the right button closes it and ends the payment
 * as ABORT.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment.SdkSMSFragment;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;

public class SMSCheckActivity extends BaseActivity {
    /**
     * The click listeners are set on CustomDialog itself rather than in the bundle, and each call
     * replaces them before the dialog is shown.
     */
    final void showExitDialog() {
        Bundle args = new Bundle();
        args.putString("content", ResourceUtils.getString(StringRes.smsExitMessage));
        args.putString("leftTxt", ResourceUtils.getString(StringRes.smsExitLeftButton));
        args.putString("rightTxt", ResourceUtils.getString(StringRes.smsExitRightButton));
        CustomDialog.setLeftButtonText(args, ResourceUtils.getString(StringRes.smsExitLeftButton));
        CustomDialog.setRightButtonText(args, ResourceUtils.getString(StringRes.smsExitRightButton));
        CustomDialog.setLeftClickListener(new SmsDialogCancelListener(this));
        CustomDialog.setRightClickListener(new SmsDialogAbortListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), args);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkSMSFragment smSCheckFragment = new SdkSMSFragment();
        smSCheckFragment.setArguments(getIntent().getExtras());
        showFragment((Fragment) smSCheckFragment);
        setBackListener(new SmsCheckClickListener(this));
    }
}
