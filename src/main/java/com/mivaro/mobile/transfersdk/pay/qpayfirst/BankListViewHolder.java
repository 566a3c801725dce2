/*
 * Caches the child views of one bank list row, so BankListAdapter.getView can rebind a recycled
 * row from its tag without repeated findViewById calls.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BankListViewHolder {

	final BankListAdapter adapter;

	BankListViewHolder(final BankListAdapter bankListAdapter) {
        adapter = bankListAdapter;;
    }
    ImageView logo;
    ImageView divider;
    TextView title;
    TextView subtitle;
    LinearLayout detailLayout;

}
