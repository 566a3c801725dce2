/*
 * Text watcher shared by the name, certificate, expiry, CVV2 and phone fields of the sign-card
 * form. After every change it re-runs refreshSubmitState, so the submit button follows the
 * required fields.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

final class SignCardTextWatcher implements TextWatcher {
    final QPaySignCardFragment fragment;

    SignCardTextWatcher(QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.refreshSubmitState();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
