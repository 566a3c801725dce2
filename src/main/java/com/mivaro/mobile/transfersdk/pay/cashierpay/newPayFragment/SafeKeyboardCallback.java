/*
 * Each keyboard event removes the last character from the fragment's password field;
 * passwordEditText is read at call time, so the fragment must already have set it.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.KeyboardEventListener;

final class SafeKeyboardCallback implements KeyboardEventListener {

    final NewTransferSimpleFragment fragment;

    SafeKeyboardCallback(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onEvent() {
        fragment.passwordEditText.deleteLast();
    }
}
