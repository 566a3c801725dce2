/*
 * Enables the SMS fragment's submit button only while its first field holds exactly 18 characters
 * and its second at least 6, and re-checks after every edit to a field it watches.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.text.Editable;
import android.text.TextWatcher;

import com.mivaro.mobile.paysdk.pay.ColorRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

final class IdNoAndCodeWatcher implements TextWatcher {
    final RetrievePwdSMSFragment fragment;

    IdNoAndCodeWatcher(RetrievePwdSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both fields are checked on each edit, so a change to either one can switch the button.
        // For example, 17 and 6 characters leave it disabled, and 18 and 6 enable it.
        if(fragment.pwdEditText.length() == 18 && fragment.confirmEditText.length() >= 6)
            fragment.submitButton.setEnabled(true);
        else
            fragment.submitButton.setEnabled(false);
        // The text colour is set to the same value whether the button was enabled or disabled.
        fragment.submitButton.setTextColor(ResourceHelper.getColorById(ColorRes.text_primary));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
