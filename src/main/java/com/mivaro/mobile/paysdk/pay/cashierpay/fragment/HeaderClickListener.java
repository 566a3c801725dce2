package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

/**
 * Back icon of the installment detail page: back to the pay page without a change.
 */
final class HeaderClickListener implements View.OnClickListener {
    final CashierInstallmentDetailFragment fragment;

    HeaderClickListener(CashierInstallmentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
