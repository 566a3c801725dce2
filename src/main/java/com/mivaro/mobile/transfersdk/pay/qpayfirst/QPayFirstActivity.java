/*
 * Hosts the first quick-pay signing flow, which opens with the add-card fragment, and handles back
 * presses. onCreate keeps the cashier response from the intent and hands all of the intent extras
 * to the first fragment. onBackPressed pops fragments first and only at the root consults the
 * first account's abort flag.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.common.BaseActivity;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;

/**
 * 第一次代扣
 *  页面 添加银行卡->输入短信验证码->退出
 */
public class QPayFirstActivity extends BaseActivity {
    private CashierResponseInfoBean cashierResponse;
    @Override
    public void onBackPressed() {
        // Inner pages are popped one at a time. The checks below apply only when the back stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 ) {
            getSupportFragmentManager().popBackStack();
        } else if (cashierResponse != null) {
            // At least one account info is required here. When abort is not enabled, a dialog is
            // shown with the dismiss listener on its left button and the abort listener on its
            // right; otherwise the activity finishes directly. With a null cashier response,
            // pressing back at the root does nothing.
            boolean abortEnabled = cashierResponse.getAccountInfos().get(0).isAbortEnabled();
            if (!abortEnabled) {
                Bundle args = new Bundle();
                args.putString("content", ResourceUtils.getString(StringRes.backDialogContent));
                args.putString("leftTxt", ResourceUtils.getString(StringRes.backDialogLeftText));
                args.putString("rightTxt", ResourceUtils.getString(StringRes.backDialogRightText));
                CustomDialog.setLeftButtonText(args, ResourceUtils.getString(StringRes.backDialogLeftText));
                CustomDialog.setRightButtonText(args, ResourceUtils.getString(StringRes.backDialogRightText));
                CustomDialog.setLeftClickListener(new QPayFirstDismissClickListener(this));
                CustomDialog.setRightClickListener(new QPayFirstAbortClickListener(this));
                CustomDialog.showDialog(getSupportFragmentManager(), args);
                
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must be non-null. The same extras become the fragment's arguments, which
        // carries "cashierBean" on to it.
        cashierResponse = getIntent().getExtras().getParcelable("cashierBean");
        QPayAddCardFragment qPayAddCardFragment = new QPayAddCardFragment();
        Bundle args = getIntent().getExtras();
        qPayAddCardFragment.setArguments(args);
        
        replaceFragment(qPayAddCardFragment, QPayAddCardFragment.class.getSimpleName(), false);
        setBackButtonListener(null);
        
    }

}
