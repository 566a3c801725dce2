/*
 * Click listener that finishes the activity held in the given BankListFragment's activity field
 * whenever its view is clicked.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

final class BankListFinishListener implements View.OnClickListener {
    final BankListFragment fragment;

    BankListFinishListener(BankListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.activity.finish();
    }
}
