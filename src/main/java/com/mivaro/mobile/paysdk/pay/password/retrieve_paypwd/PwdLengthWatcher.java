/*
 * Watches the set-password field. It enables the next button once six or more characters are typed
 * and cuts any longer entry down to its first 20 characters.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

final class PwdLengthWatcher implements TextWatcher {
    final RetrievePwdSetFragment fragment;

    PwdLengthWatcher(RetrievePwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The enable check runs before truncation, so a 25-character paste still enables the
        // button.
        if(fragment.pwdEditText.length() >= 6)
            fragment.nextButton.setEnabled(true);
        else
            fragment.nextButton.setEnabled(false);
        // Calling setText from afterTextChanged fires this watcher again. On that second pass the
        // length is 20, so it does not truncate a second time.
        if(fragment.pwdEditText.length() > 20)
            fragment.pwdEditText.setText(fragment.pwdEditText.getText().subSequence(0, 20));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
