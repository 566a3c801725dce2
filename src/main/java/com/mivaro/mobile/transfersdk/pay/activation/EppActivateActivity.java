/*
 * Hosts the activation flow. From the launch extras it works out which phone number to activate,
 * then opens either the bind-phone page or the set-password page, passing the extras as arguments.
 * A back press first lets the password page step back from its confirm step; otherwise it asks
 * whether to abandon, and confirming cancels any order contract and finishes the flow. Requests
 * made through orderRequest are cancelled when the activity is destroyed.
 */
package com.mivaro.mobile.transfersdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.net.RequestManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * 激活流程：需要时先绑定手机，再设置支付密码
 */

public class EppActivateActivity extends BaseActivity {
    /**
     * Holds the launch extras, extended in onCreate with activateMobileNo and code, and handed as
     * arguments to the first fragment.
     */
    Bundle args;
    QuickPayRequest orderRequest;

    @Override
    public void onBackPressed() {
        // The password fragment is looked up by its simple class name, which equals the TAG it is
        // added under in onCreate.
        EppSetPasswordFragment passwordFragment = (EppSetPasswordFragment) fragmentManager.findFragmentByTag(EppSetPasswordFragment.class.getSimpleName());
        // A true result means the confirm step was reset to first entry, so this back press is
        // consumed and no dialog appears.
        if (passwordFragment != null && passwordFragment.cancelConfirm()) {
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("content", "尚未设置完成，是否放弃当前操作?");
            bundle.putString("leftTxt", ResourceUtils.getString(StringRes.abandon_dialog_cancel));
            bundle.putString("rightTxt", ResourceUtils.getString(StringRes.abandon_dialog_confirm));
            CustomDialog.setLeftButtonText(bundle, ResourceUtils.getString(StringRes.abandon_dialog_cancel));
            CustomDialog.setRightButtonText(bundle, ResourceUtils.getString(StringRes.abandon_dialog_confirm));
            CustomDialog.setLeftClickListener(new DialogDismissListener(this));
            CustomDialog.setRightClickListener(new ConfirmAbandonListener(this));
            CustomDialog.showDialog(getSupportFragmentManager(), bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with a userName; without them the calls below throw
        // NullPointerException.
        args = getIntent().getExtras();
        //原始的用户账号：邮箱账号或手机号
        String userName = args.getString("userName");
        //原始的手机号，账号为邮箱时使用
        String mobileNo = args.getString("mobileNo");
        //账号不含@时账号即为手机号，否则使用mobileNo
        if (!userName.contains("@")) {
            args.putString("activateMobileNo", userName);
        } else {
            args.putString("activateMobileNo", mobileNo);
        }
        // code starts empty; the password page reads it as the smsCode request parameter.
        args.putString("code", "");
        //邮箱账号且未绑定手机、无需银行预留手机号时，进入绑定手机页
        // A recreated activity keeps the page that the fragment manager restored.
        if (savedInstanceState == null && userName.contains("@") && !args.getBoolean("isBindPhone") && !args.getBoolean("isNeedBankPhone")) {
            EppBindPhoneFragment phoneFragment = new EppBindPhoneFragment();
            phoneFragment.setArguments(args);
            replaceFragment(phoneFragment, null, false);
        } else if (savedInstanceState == null) {
            EppSetPasswordFragment passwordFragment = new EppSetPasswordFragment();
            passwordFragment.setArguments(args);
            replaceFragment(passwordFragment, EppSetPasswordFragment.TAG, true);
        }

        orderRequest = new QuickPayRequest();
        hideBackButton();
    }

    @Override
    protected void onDestroy() {
        if (orderRequest != null) {
            // Cancels outstanding order requests, such as a cancelContract sent from the abandon
            // dialog, before the activity goes away.
            RequestManager.getInstance().cancelRequests(orderRequest);
        }
        super.onDestroy();
    }
}
