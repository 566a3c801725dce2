/*
 * Text watcher for an input on QPaySignCardFragment. After each edit it calls the fragment's
 * refreshSubmitState, so the submit state follows the text; the other two hooks are empty.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextWatcher;

final class SignCardTextWatcher implements TextWatcher {
    final QPaySignCardFragment fragment;

    SignCardTextWatcher(final QPaySignCardFragment qPaySignCardFragment) {
        fragment = qPaySignCardFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.refreshSubmitState();
    }
}
