package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Installment rows of the detail page: marks the tapped installment.
 */
final class InstallmentItemClickListener implements AdapterView.OnItemClickListener {
    final CashierInstallmentDetailFragment fragment;

    InstallmentItemClickListener(CashierInstallmentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.index = position;
        fragment.adapter.setSelectedIndex(position);
    }
}
