/*
 * Hosts the account activation flow. onCreate reads the intent extras into one Bundle, fills in
 * the number to activate, and picks the first fragment from userName, isBindPhone, isNeedBankPhone
 * and mobileNo. The same Bundle goes to each fragment it shows, so what one step writes there is
 * seen by the next. The back key pops the fragment back stack and asks to confirm exit only when
 * the stack is empty. onDestroy cancels requests tagged with the request object.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.base.BaseActivity;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.RequestController;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter.PayCardApi;

public class EppActivateActivity extends BaseActivity {

    PayCardApi request;
    /**
     * Holds the intent extras, changed here and handed to each shown fragment as its arguments.
     * onCreate needs the extras and userName to be present, or it throws.
     */
    Bundle arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getIntent().getExtras();
        String username = arguments.getString("userName");
        // The number to activate starts as the user name.
        // EppBindPhoneFragment.showPhoneSmsFragment later overwrites it in this same Bundle with
        // the number the user entered.
        arguments.putString("activateMobileNo", arguments.getString("userName"));
        arguments.putString("code", "");

        if (username.contains("@")) {// 用户名为邮箱
            //已绑定手机则直接设置密码，否则先绑定手机
            if (arguments.getBoolean("isBindPhone")) {
                showSetPasswordFragment();
            } else {
                EppBindPhoneFragment fragment = new EppBindPhoneFragment();
                fragment.setArguments(arguments);
                showFragment(fragment);
            }
        } else {// 用户名为手机号
            if (arguments.getBoolean("isBindPhone")) {
                showSetPasswordFragment();
            }  // 手机号与用户名一致则直接设置密码，否则先验证短信
            else if (arguments.getBoolean("isNeedBankPhone")) {
                if (arguments.getString("mobileNo").equals(arguments.getString("userName"))) {
                    showSetPasswordFragment();
                } else {
                    showPhoneSmsFragment();
                }
            } else {
                showPhoneSmsFragment();
            }
        }

        request = new PayCardApi();

        setBackListener(new ActivateBackClickListener(this));
    }

    private void showPhoneSmsFragment() {
        EppPhoneSMSFragment fragment = new EppPhoneSMSFragment();
        arguments.putString("activateMobileNo", arguments.getString("userName"));
        fragment.setArguments(arguments);
        showFragment(fragment);
    }

    private void showSetPasswordFragment() {
        EppSetPasswordFragment fragment = new EppSetPasswordFragment();
        fragment.setArguments(arguments);
        showFragment(fragment);
    }

    /**
     * Builds its own Bundle, separate from the flow arguments, and sets the button texts both as
     * Bundle keys and through the CustomDialog setters. Each click listener receives this
     * activity.
     */
    final void confirmExit() {
        Bundle arguments = new Bundle();
        arguments.putString("content", "是否放弃完善资料?");
        arguments.putString("leftTxt", ResourceUtils.getString(StringRes.exitDialogLeft));
        arguments.putString("rightTxt", ResourceUtils.getString(StringRes.exitDialogRight));
        CustomDialog.setLeftButtonText(arguments, ResourceUtils.getString(StringRes.exitDialogLeft));
        CustomDialog.setRightButtonText(arguments, ResourceUtils.getString(StringRes.exitDialogRight));
        CustomDialog.setLeftClickListener(new DialogCloseClickListener(this));
        CustomDialog.setRightClickListener(new ActivateSuccessClickListener(this));
        CustomDialog.showDialog(getSupportFragmentManager(), arguments);
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // Back never reaches the default handler, so the back key alone does not close the
        // activity.
        if (count != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onDestroy() {
        // request is assigned near the end of onCreate; the null check covers a destroy that
        // happens before that point.
        if (request != null) {
            RequestController.getInstance().cancelRequests(request);
        }
        super.onDestroy();
    }

}
