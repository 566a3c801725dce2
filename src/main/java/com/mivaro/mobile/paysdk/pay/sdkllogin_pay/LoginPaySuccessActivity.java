/*
 * Hosts the login-payment success flow. onCreate shows LoginPaySuccessFragment with the intent
 * extras as its arguments. The back key pops fragments until the back stack is empty and then ends
 * the pay session.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * 官网支付绑定页入口的Activity
 */
public class LoginPaySuccessActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // super.onBackPressed() is never called, so back on an empty stack leaves only through
            // abortPaySession with ABORT_CANCEL, not by finishing the activity directly.
            PayFlowHelper.abortPaySession(CashierStep.ABORT_CANCEL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginPaySuccessFragment fragment = new LoginPaySuccessFragment();
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment);
    }
}
