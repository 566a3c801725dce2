/*
 * Focus listener that the sign-card fragment attaches to its certificate, CVV2 and phone fields,
 * pairing each field with its pop-up keyboard and clear icon. The icon is visible only while the
 * field has focus and holds text; in every other case it is gone.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;

final class KeyboardFocusListener implements View.OnFocusChangeListener {
    final QPaySignCardFragment fragment;
    final KeyboardPopWindow keyboard;
    final EditText inputField;
    final View hintView;

    KeyboardFocusListener(QPaySignCardFragment fragment, KeyboardPopWindow keyboard, EditText inputField, View hintView) {
        this.fragment = fragment;
        this.keyboard = keyboard;
        this.inputField = inputField;
        this.hintView = hintView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Hiding is decided by the view's own current focus state rather than by the hasFocus
        // argument.
        if (!v.hasFocus()) {

            this.keyboard.hide();
        }
        if (hasFocus && !TextUtils.isEmpty(this.inputField.getText()
                .toString())) {

            this.hintView.setVisibility(View.VISIBLE);

        } else {

            this.hintView.setVisibility(View.GONE);

        }

    }
}
