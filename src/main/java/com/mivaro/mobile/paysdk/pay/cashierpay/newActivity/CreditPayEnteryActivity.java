/*
 * Entry screen for the credit pay flow. It obtains a CashierCreditResponseInfoBean, from saved
 * state after recreation or from the CashierSession singleton on a fresh start, and shows one of
 * three payment fragments chosen by the bean's simplePass. If the session holds no credit
 * response, the pay session is aborted with CashierStep.ERROR. A result from request code 11 can
 * change simplePass and rerun the fragment choice. onSaveInstanceState stores the bean under
 * "cashierBean" so that onCreate can restore it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.AnimRes;
import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay.CashierCreditResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay.CreditDenseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay.CreditPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay.CreditSimpleFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.backpress.CashierFragmentUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class CreditPayEnteryActivity extends PayBaseSheetActivity {
    /**
     * This is the single source for the fragment choice; it is restored, replaced from the
     * session, or updated by onActivityResult.
     */
    private CashierCreditResponseInfoBean creditBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the bean comes from the Bundle written by onSaveInstanceState, not from
        // the session.
        if (savedInstanceState != null) {
            creditBean = savedInstanceState
                    .getParcelable("cashierBean");
            showPayFragment();
        } else {
            // 走标准流程
            creditBean = CashierSession.getInstance().getCreditResponse();
            if (creditBean != null) {
                showPayFragment();
            } else {
                PayFlowHelper.abortPaySession(CashierStep.ERROR);
            }
        }
    }


    /**
     * The choice is an exact string match: "1" shows CreditSimpleFragment, "2" shows
     * CreditDenseFragment, and anything else, for example "0", shows CreditPayFragment. Each call
     * replaces the current fragment and tags it with the chosen class's simple name.
     */
    private void showPayFragment() {
        String simplePass=creditBean.getSimplePass();
        if(simplePass.equals("1")){
            CreditSimpleFragment fragment = new CreditSimpleFragment();
            replaceFragmentWithAnimation(fragment, CreditSimpleFragment.class.getSimpleName(),
                    AnimRes.DEFAULT_ANIM);
        }else if(simplePass.equals("2")){
            CreditDenseFragment fragment = new CreditDenseFragment();
            replaceFragmentWithAnimation(fragment, CreditDenseFragment.class.getSimpleName(),
                    AnimRes.DEFAULT_ANIM);
        }else {
            CreditPayFragment fragment = new CreditPayFragment();
            replaceFragmentWithAnimation(fragment, CreditPayFragment.class.getSimpleName(),
                    AnimRes.DEFAULT_ANIM);
        }

    }


    @Override
    public void onBackPressed() {
        // The session is cancelled only when CashierFragmentUtils reports no new-pay fragment
        // showing. super is never called, so the default back handling never finishes the activity
        // here.
        if (!CashierFragmentUtils.isNewPayFragmentShowing(this)) {
            PayFlowHelper.abortPaySession(CashierStep.CANCEL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11: 特殊安全校验的请求码
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                // Both a non-null Intent and the extra are required; otherwise the result is
                // ignored and the current fragment stays.
                if (data != null && data.getParcelableExtra("specialSecurityInfoBean") != null) {
                    SpecialSecurityInfoBean securityInfoBean = data.getParcelableExtra("specialSecurityInfoBean");
                    // The security check's simplePass replaces the old value so that
                    // showPayFragment can switch screens. For example, a returned "1" swaps the
                    // default fragment for CreditSimpleFragment.
                    creditBean.setSimplePass(securityInfoBean.getSimplePass());
                    showPayFragment();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.logInfoWithTag("jone", "onSaveInstanceState");
        // The key must match the one onCreate reads, or restoration finds no bean.
        outState.putParcelable("cashierBean", creditBean);
    }
}
