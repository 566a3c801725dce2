/*
 * Click handler that closes the bank-list screen by calling finish on the activity held by its
 * BankListFragment.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

/**
 * 关闭页面
 *
 */
final class BackClickListener implements View.OnClickListener {
    final BankListFragment fragment;

    BackClickListener(BankListFragment bankListFragment) {
        this.fragment = bankListFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.finish();

    }
}
