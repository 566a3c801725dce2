/*
 * Keeps ScapInstallFragment's submit button enabled only while idNoInput holds non-blank text.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import android.text.Editable;
import android.text.TextWatcher;

final class ScapInstallTextWatcher implements TextWatcher {

  final ScapInstallFragment fragment;
  
    ScapInstallTextWatcher(ScapInstallFragment scapinstallfragment) {
        super();
        fragment = scapinstallfragment;
    }
    
    @Override
    public final void afterTextChanged(Editable editable) {
        // Reads the field itself rather than the Editable and trims it, so input of only spaces,
        // such as three blanks, leaves the button disabled.
        if (fragment.idNoInput.getText().toString().trim().length() > 0) {
            fragment.submitButton.setEnabled(true);
            return;
        } else {
            fragment.submitButton.setEnabled(false);
            return;
        }
    }

    
    /**
     * Only afterTextChanged acts; this callback and onTextChanged are empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    
    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
