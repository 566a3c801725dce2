/*
 * Hosts SdkSMSFragment for SMS verification, giving it the launch extras, or the saved state after
 * recreation, as its arguments, and asks for confirmation before leaving. Unlike the other SMS
 * screens, saving copies only a fixed set of named keys, so after recreation the fragment receives
 * just those. A back press opens an exit dialog whose two buttons get listeners built with this
 * activity.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 短信验证界面
 * 
 */
public class SMSCheckActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            // After recreation the saved bundle replaces the Intent extras entirely.
            extras = savedInstanceState;
        }
        SdkSMSFragment callFragment = new SdkSMSFragment();
        callFragment.setArguments(extras);
        replaceFragment(callFragment);
        showActionButton(new SmsCheckBackListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these seven keys are copied; any other key in extras is dropped on recreation. A
        // key missing from extras is saved as its default: null for the parcelables and strings, 0
        // for "checkedModel" and "payMoney", false for "isPayPwd".
        super.onSaveInstanceState(outState);
        if (extras != null) {
            outState.putParcelable("chasierBean",
                    extras.getParcelable("chasierBean"));
            outState.putParcelable("paySms", extras.getParcelable("paySms"));
            outState.putString("installment", extras.getString("installment"));
            outState.putString("simplePass", extras.getString("simplePass"));
            outState.putInt("checkedModel", extras.getInt("checkedModel"));
            outState.putBoolean("isPayPwd", extras.getBoolean("isPayPwd"));
            outState.putLong("payMoney", extras.getLong("payMoney"));
        }
    }

    /**
     * 短信验证退出提示框
     */
    final void showExitDialog() {
        // This local bundle shadows the extras field and carries only dialog text.
        Bundle extras = new Bundle();
        extras.putString("content",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_content));
        extras.putString("leftTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        extras.putString("rightTxt",
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        // The labels are set both under the raw keys and through the CustomDialog setters, using
        // the same strings.
        CustomDialog.setLeftButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_left));
        CustomDialog.setRightButtonText(extras,
                ResourceHelper.getStringById(PayStringRes.exit_dialog_right));
        // Listeners are set through static CustomDialog methods before each showDialog.
        CustomDialog
                .setLeftListener(new SmsCheckDialogDismissListener(this));
        CustomDialog.setRightListener(new SmsCheckExitListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), extras);
    }

}
