package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

/**
 * SDK login page (password and SMS tabs), opened by the cashier on code 0405. Leaving it ends the
 * pay session as aborted.
 */
public class SdkLoginTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(PayStringRes.sdk_login_title);
        if (savedInstanceState == null) {
            replaceFragment(new SdkLoginTabFragment());
        }
    }

    @Override
    public void onBackPressed() {
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }
}
