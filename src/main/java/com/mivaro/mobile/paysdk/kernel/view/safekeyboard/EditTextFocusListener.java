/*
 * Dismisses a SafeKeyboardPopup whenever the view it listens to has lost focus.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.view.View;

/**
 * 焦点监听
 *
 */
final class EditTextFocusListener implements View.OnFocusChangeListener {

    final SafeKeyboardPopup popup;

    EditTextFocusListener(SafeKeyboardPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Reads focus from the view itself instead of using the hasFocus argument.
        if (!v.hasFocus()) {
            popup.dismiss();
        }
    }

}
