/*
 * Focus listener for an install-screen input that ties a KeyboardPopWindow and a clear control to
 * the field's focus. Losing focus hides the pop-up keyboard. The clear control is visible only
 * while the field is focused and holds text.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;

final class ScapInstallFocusListener implements View.OnFocusChangeListener {
    final ScapInstallFragment fragment;
    final KeyboardPopWindow keyboard;
    final EditText editText;
    /**
     * Only focus changes update this control, so typing into a field that already has focus does
     * not show or hide it from here.
     */
    final View clearView;
    ScapInstallFocusListener(ScapInstallFragment scapInstallFragment, KeyboardPopWindow keyboardPopWindow, EditText input, View view) {
        fragment = scapInstallFragment;
        keyboard = keyboardPopWindow;
        editText = input;
        clearView =view;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Hiding is one-sided: gaining focus does not show the keyboard in this listener.
        if (!view.hasFocus()) {
            keyboard.hide();
        }
        // The clear control is shown only when the field has focus and holds text.
        if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.GONE);
        }
    }
}
