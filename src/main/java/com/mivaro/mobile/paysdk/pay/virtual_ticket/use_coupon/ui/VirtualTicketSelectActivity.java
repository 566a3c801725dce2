/*
 * Opens the coupon-selection dialog of the cashier flow. It reads the cashier bean from the
 * launching intent's extras, titles the dialog with the number of coupons offered and hosts the
 * selection fragment. When the bean or its coupon list is absent, it ends the pay session with the
 * failure step instead.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.CashierStep;

/**
 * 虚拟券Activity
 */

public class VirtualTicketSelectActivity extends BaseDialogActivity {
    private int couponCount;
    private CashierResponseInfoBean cashierBean;

    @Override
    public void onBackPressed() {
        // super is not called, so pressing back only aborts the pay session with the abort step.
        PayFlowHelper.abortPaySession(CashierStep.ABORT);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        cashierBean = intent.getExtras().getParcelable("cashierBean");
        if (cashierBean == null || cashierBean.getCouponInfo() == null) {
            PayFlowHelper.abortPaySession(CashierStep.FAILURE);
        } else {
            couponCount = cashierBean.getCouponInfo().size();
            setTitle("你有" + couponCount + "张电子券可以使用");
            // The fragment is handed the bean through its constructor, which also keeps it in its
            // arguments for recreation.
            replaceFragment(new VirtualTicketSelectFragment(cashierBean), VirtualTicketSelectFragment.class.getSimpleName(), false);
        }
    }
    
}
