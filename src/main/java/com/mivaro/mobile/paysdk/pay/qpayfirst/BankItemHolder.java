/*
 * View holder stored as each bank row's tag, so BankListAdapter can rebind recycled rows without
 * repeating the findViewById lookups.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BankItemHolder {
	final BankListAdapter adapter;

	TextView bankNameText;
	ImageView arrowView;
	LinearLayout detailLayout;
	ImageView iconView;
	TextView limitText;
	TextView headerText;

	BankItemHolder(BankListAdapter adapter) {
		this.adapter = adapter;
	}
}
