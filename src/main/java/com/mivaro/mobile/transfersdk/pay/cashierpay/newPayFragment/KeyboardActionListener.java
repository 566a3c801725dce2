/*
 * When a dialog result action fires, clears everything typed into the fragment's password field;
 * passwordEditText is read on each call, so the fragment must have set it.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.DialogResultCallback;

final class KeyboardActionListener implements DialogResultCallback {

    final NewTransferSimpleFragment fragment;

    KeyboardActionListener(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onResultAction() {
        fragment.passwordEditText.clearPassword();
    }
}
