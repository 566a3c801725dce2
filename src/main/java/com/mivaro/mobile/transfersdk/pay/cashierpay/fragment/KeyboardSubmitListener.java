/*
 * On the safe keyboard's onShow callback, calls the fragment's hideKeyboard, so each such show
 * event ends in a hide request.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.OnShowListener;

final class KeyboardSubmitListener implements OnShowListener {
    final CashierPayFragment fragment;

    KeyboardSubmitListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        fragment.hideKeyboard();
    }
}
