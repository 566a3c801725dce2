package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

/**
 * Back icon of the older cashier page once it is shown again: hides the keyboard and acts as the
 * Back key.
 */
final class BackPressListener implements View.OnClickListener {
    final CashierPayFragment fragment;

    BackPressListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PayCommonUtils.hideKeyboard(fragment.getActivity());
        fragment.getActivity().onBackPressed();
    }
}
