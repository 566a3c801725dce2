/*
 * Sets the account-binding screen's pwdFilled flag from whether the password field is empty, then
 * lets the activity recompute its submit button from both flags.
 */
package com.mivaro.mobile.subook.activity.unionlogon;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class EbuyPwdWatcher implements TextWatcher {

    final UnionLogonBindEbuyAccountActivity activity;

    EbuyPwdWatcher(final UnionLogonBindEbuyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // A password of spaces counts as filled; the 6 to 20 length rule is applied only on
        // submit, after trimming.
        if (!TextUtils.isEmpty(s.toString())) {
            activity.pwdFilled = true;
        } else {
            activity.pwdFilled = false;
        }
        activity.updateSubmitState();
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }
}
