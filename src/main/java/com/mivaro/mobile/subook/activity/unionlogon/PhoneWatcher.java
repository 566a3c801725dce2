/*
 * Enables the next button of the phone step only once the phone field holds at least 11
 * characters, leaving format checks to the click handler.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextWatcher;

final class PhoneWatcher implements TextWatcher {

    final UnionLogonBindPhoneActivity1 activity;

    PhoneWatcher(final UnionLogonBindPhoneActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Only length is tested: 10 characters keep the button disabled, 11 or more (letters
        // included) enable it, and deleting below 11 disables it again.
        if (s.toString().length() < 11) {
            activity.nextButton.setEnabled(false);
        } else {
            activity.nextButton.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
