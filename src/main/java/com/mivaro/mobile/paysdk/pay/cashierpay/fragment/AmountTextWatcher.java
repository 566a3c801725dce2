package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * Password input of the older cashier page: the pay button works once six characters are typed.
 */
final class AmountTextWatcher implements TextWatcher {
    final CashierPayFragment fragment;

    AmountTextWatcher(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() > 5) {
            fragment.payButton.setEnabled(true);
            fragment.payButton.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextEnabled));
        } else {
            fragment.payButton.setEnabled(false);
            fragment.payButton.setTextColor(ResourceHelper.getColorById(ColorRes.buttonTextDisabled));
        }
    }
}
