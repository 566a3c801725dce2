/*
 * Checks the set-password field when it loses focus. An empty field, or one failing
 * StringUtils.isValidPassword, gets a toast and is cleared. Gaining focus does nothing.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.StringUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final EppSetPasswordFragment owner;

    private PasswordFocusListener(EppSetPasswordFragment fragment) {
        owner = fragment;
    }

    /**
     * The byte parameter is ignored and only forwards to the private constructor.
     */
    PasswordFocusListener(EppSetPasswordFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast means this listener must be attached only to EditText views.
        EditText pwdEdit = (EditText) view;
        if (!hasFocus) {
            if (pwdEdit.getText().length() == 0) {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.password_empty));
                // Clearing goes through the fragment's passwordEdit, the field this listener is
                // attached to, and the now-empty text makes the shared watcher disable submit.
                owner.passwordEdit.getText().clear();
            } else if (!StringUtils.isValidPassword(pwdEdit.getText().toString())) {
                ToastUtils.showToast(ResourceUtils.getString(StringRes.password_invalid));
                owner.passwordEdit.getText().clear();
            }
        }
    }
}
