/*
 * Text watcher for the card number field. After every edit it calls
 * QPayAddCardFragment.updateNextButtonState, so the next button's enabled state follows the input;
 * the other two callbacks are empty.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNumberTextWatcher implements TextWatcher {
    final QPayAddCardFragment fragment;

    CardNumberTextWatcher(final QPayAddCardFragment qPayAddCardFragment) {
        fragment = qPayAddCardFragment;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        QPayAddCardFragment.updateNextButtonState(fragment);
    }
}
