package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Channel list of the older cashier: picking a channel goes back to the pay page with it.
 */
final class CheckedItemClickListener implements AdapterView.OnItemClickListener {
    final CashierCheckedFragment fragment;

    CheckedItemClickListener(CashierCheckedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer (add a card) has its own click listener.
        if (position >= fragment.channels.size()) {
            return;
        }
        // The list is popped before the pay page replaces it, so Back does not return to it.
        fragment.getFragmentManager().popBackStack();
        Bundle args = new Bundle();
        args.putInt("checkedModel", position);
        args.putParcelable("cashierBean", fragment.cashierBean);
        CashierPayFragment payFragment = new CashierPayFragment();
        payFragment.setArguments(args);
        fragment.activity.replaceFragment(payFragment, CashierPayFragment.class.getSimpleName(), false);
    }
}
