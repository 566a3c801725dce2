package com.mivaro.mobile.paysdk.pay.common.view;

/**
 * Delete key of the hidden editor: takes the last digit off the SecurityPasswordEditText.
 */
final class PasswordCompleteAdapter implements PasswordCompleteCallback {
    final SecurityPasswordEditText editText;

    PasswordCompleteAdapter(SecurityPasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onDelete() {
        editText.deleteLast();
    }
}
