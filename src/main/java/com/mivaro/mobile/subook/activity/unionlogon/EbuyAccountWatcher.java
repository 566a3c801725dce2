/*
 * Mirrors whether the account field of the account-binding screen holds text into the activity's
 * accountFilled flag and re-evaluates the submit button after every change.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class EbuyAccountWatcher implements TextWatcher {

    final UnionLogonBindEbuyAccountActivity activity;

    EbuyAccountWatcher(final UnionLogonBindEbuyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // Only emptiness is tested here; the phone-number pattern is checked later in onClick, so
        // any text, even spaces, sets the flag.
        if (!TextUtils.isEmpty(s.toString())) {
            activity.accountFilled = true;
        } else {
            activity.accountFilled = false;
        }
        // Called after the flag changes because updateSubmitState reads it.
        activity.updateSubmitState();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
