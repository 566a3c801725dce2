package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

/**
 * Installment line of the older cashier page: opens the installment detail, asking the server for
 * it the first time.
 */
final class InstallmentClickListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    InstallmentClickListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.installmentItems == null || fragment.installmentItems.isEmpty()) {
            fragment.requestInstallmentDetail();
        } else {
            fragment.showInstallmentDetail();
        }
    }
}
