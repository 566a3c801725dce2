/*
 * Hosts SdkSMSFragment, passing it the intent extras, and asks for confirmation before leaving.
 * The title-bar back button goes through SmsDialogBackListener, and the dialog's confirm and
 * cancel listeners hold this activity.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.CustomDialog;
import com.mivaro.mobile.paysdk.StringIds;
import com.mivaro.mobile.paysdk.utils.ResourceUtils;

/**
 * SDK 短信校验\银行卡签约界面
 *
 */

public class SMSCheckActivity extends BaseActivity {

    /**
     * 弹出返回确认对话框
     */
    static void showExitDialog(SMSCheckActivity activity) {
        // Static, so it takes the activity as a parameter. The texts go both into bundle keys and
        // through CustomDialog's static setters, and the listeners are set before show.
        Bundle args = new Bundle();
        args.putString("content", ResourceUtils.getString(StringIds.back_dialog_content));
        args.putString("leftTxt", ResourceUtils.getString(StringIds.back_dialog_left));
        args.putString("rightTxt", ResourceUtils.getString(StringIds.back_dialog_right));
        CustomDialog.setLeftText(args, ResourceUtils.getString(StringIds.back_dialog_left));
        CustomDialog.setRightText(args, ResourceUtils.getString(StringIds.back_dialog_right));
        CustomDialog.setConfirmListener(new SmsDialogConfirmListener(activity));
        CustomDialog.setCancelListener(new SmsDialogCancelListener(activity));
        CustomDialog.show(activity.getSupportFragmentManager(), args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkSMSFragment smsFragment = new SdkSMSFragment();
        // The extras of the starting intent become the fragment's arguments as they are.
        smsFragment.setArguments(getIntent().getExtras());
        replaceFragment(smsFragment, null, false);
        showBackButton(new SmsDialogBackListener(this));
    }
}
