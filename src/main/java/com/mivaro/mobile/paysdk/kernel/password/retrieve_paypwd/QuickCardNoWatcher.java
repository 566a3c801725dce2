/*
 * Enables the confirm button of QuickCardFragment only while the typed card number, with spaces
 * removed, is 14 to 23 characters long.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

final class QuickCardNoWatcher implements TextWatcher {
    final QuickCardFragment fragment;

    QuickCardNoWatcher(QuickCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Stores the cleaned number in pendingText; for example, "1234 5678 9012 3456" becomes 16
        // characters, which enables the button.
        fragment.pendingText = fragment.cardNoEdit.getText().toString().trim().replaceAll(" ", "");
        // Both bounds are exclusive: 13 characters keep the button disabled, 14 enable it, and 24
        // disable it again.
        if (fragment.pendingText != null && fragment.pendingText.length() > 13 && fragment.pendingText.length() < 24) {
            fragment.confirmButton.setEnabled(true);
        } else {
            fragment.confirmButton.setEnabled(false);
        }
    }
}
