/*
 * Enables the dense page's confirm button only while the input holds more than five characters.
 * Each edit re-checks the length, so "12345" leaves the button disabled and "123456" enables it.
 * Deleting back to five disables it again.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.text.Editable;
import android.text.TextWatcher;

final class DenseTextWatcher implements TextWatcher{

    final NewTransferDenseFragment denseFragment;
    DenseTextWatcher(NewTransferDenseFragment denseFragment) {
        this.denseFragment=denseFragment;

    }

    @Override
    public final void    beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void    onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void    afterTextChanged(Editable s) {
        if (s.toString().length() >5) {
            denseFragment.confirmButton.setEnabled(true);
        }else {
            denseFragment.confirmButton.setEnabled(false);
        }
    }
}
