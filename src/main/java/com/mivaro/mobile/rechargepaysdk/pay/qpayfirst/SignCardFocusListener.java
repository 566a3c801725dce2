/*
 * Focus handler for a sign-card input field. When the field loses focus it hides the secure
 * keyboard popup. It shows the companion view only while the field has focus and the watched text
 * is non-empty.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.SafeKeyboardPopWindow;

final class SignCardFocusListener implements View.OnFocusChangeListener {
    final QPaySignCardFragment fragment;
    final SafeKeyboardPopWindow keyboard;
    final EditText editText;
    final View view;

    SignCardFocusListener(final QPaySignCardFragment fragment, final SafeKeyboardPopWindow keyboard, final EditText editText, final View view) {
        this.fragment = fragment;
        this.keyboard = keyboard;
        this.editText = editText;
        this.view = view;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        // Reads the view's own focus state, so any loss of focus closes the secure keyboard.
        if (!v.hasFocus()) {
            this.keyboard.hide();
        }
        if (hasFocus) {
            final String cellphone = this.editText.getText().toString();
            if (!TextUtils.isEmpty(cellphone)) {
                this.view.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached on focus loss or on focus with empty text; for example, focusing an empty field
        // hides the view.
        this.view.setVisibility(View.GONE);
    }
}
