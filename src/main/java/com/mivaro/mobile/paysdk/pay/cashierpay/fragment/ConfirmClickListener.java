package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;

/**
 * Confirm button of the installment detail page: hands the marked installment back to the pay
 * page.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final CashierInstallmentDetailFragment fragment;

    ConfirmClickListener(CashierInstallmentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        InstallmentItem item = fragment.installments.get(fragment.index);
        CashierInstallmentDetailFragment.applyInstallment(fragment, fragment.index, item.getAuthCode(), item.getRate());
    }
}
