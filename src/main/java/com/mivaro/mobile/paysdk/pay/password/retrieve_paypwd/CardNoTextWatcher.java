/*
 * Keeps QuickCardFragment.cardNo in step with the card-number field and enables the confirm button
 * only for plausible lengths.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

final class CardNoTextWatcher implements TextWatcher {
    final QuickCardFragment fragment;

    CardNoTextWatcher(QuickCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The spaces added by the four-digit grouping are stripped before the length is measured.
        fragment.cardNo = fragment.cardNoEdit
                .getText().toString().trim().replaceAll(" ", "");
        // Accepts 14 to 23 characters: 16 digits enable the button, while 13 or 24 disable it.
        if (fragment.cardNo != null
                && fragment.cardNo.length() > 13
                && fragment.cardNo.length() < 24) {
            fragment.confirmButton.setEnabled(true);
        } else {
            fragment.confirmButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence,
            int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start,
            int before, int count) {
    }
}
