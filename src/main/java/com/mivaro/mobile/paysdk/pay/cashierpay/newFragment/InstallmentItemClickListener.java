/*
 * A tap on an installment row stores the index, highlights that row, and passes the index, an
 * empty string and that item's rate to selectInstallment.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.view.View;
import android.widget.AdapterView;

final class InstallmentItemClickListener implements AdapterView.OnItemClickListener {
    final NewPayInstallFragment fragment;

    InstallmentItemClickListener(NewPayInstallFragment newPayInstallFragment) {
        this.fragment = newPayInstallFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The index is stored first because the call below reads it back from the fragment.
        fragment.installmentIndex = position;
        fragment.installAdapter.setSelectedIndex(position);
        NewPayInstallFragment.selectInstallment(fragment, fragment.installmentIndex, "",
                fragment.installmentItems.get(fragment.installmentIndex).getRate());
    }
}
