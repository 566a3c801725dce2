/*
 * Text watcher that enables the install screen's next button only while the ID-number input holds
 * non-blank text.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.Editable;
import android.text.TextWatcher;

final class ScapInstallInputWatcher implements TextWatcher {
    final ScapInstallFragment fragment;
    ScapInstallInputWatcher(ScapInstallFragment scapInstallFragment) {
        fragment = scapInstallFragment;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        // It reads the field itself rather than the Editable argument and trims it, so input of
        // only spaces such as "   " leaves the button disabled.
        if (fragment.idNoInput.getText().toString().trim().length() > 0) {
            fragment.nextButton.setEnabled(true);
        } else {
            fragment.nextButton.setEnabled(false);
        }
    }
    /**
     * Only the final text matters, so the before-change and on-change hooks are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
