package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.KeyboardEventListener;

/**
 * A keyboard event closes the secure password field's keyboard.
 */
final class KeyboardCloseListener implements KeyboardEventListener {
    final CashierPayFragment fragment;

    KeyboardCloseListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent() {
        fragment.securityPwdEdit.hideKeyboard();
    }
}
