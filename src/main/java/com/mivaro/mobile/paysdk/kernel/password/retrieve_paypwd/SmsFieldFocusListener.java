/*
 * Focus handler for the ID field on the SMS screen. Losing focus closes the secure keyboard popup.
 * The clear icon shows only while the field has focus and contains text.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;

final class SmsFieldFocusListener implements View.OnFocusChangeListener {
    final RetrievePwdSMSFragment fragment;
    final SafeKeyboardPopup keyboardHelper;
    final View clearIcon;
    final EditText inputField;

    SmsFieldFocusListener(RetrievePwdSMSFragment fragment, SafeKeyboardPopup keyboardHelper, EditText idNoInput, View clearIcon) {
        this.fragment = fragment;
        this.keyboardHelper = keyboardHelper;
        this.inputField = idNoInput;
        this.clearIcon = clearIcon;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only dismisses; gaining focus does not open the popup here.
        if (!view.hasFocus()) {
            keyboardHelper.dismiss();
        }
        // Focused but empty hides the icon, and unfocused with text also hides it.
        if (hasFocus && !TextUtils.isEmpty(inputField.getText().toString())) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }
}
