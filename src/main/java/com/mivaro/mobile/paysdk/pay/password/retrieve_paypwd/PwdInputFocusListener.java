/*
 * Hides the secure keyboard when an input field loses focus. It shows that field's delete button
 * only while the field has focus and holds text.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardPopWindow;

final class PwdInputFocusListener implements View.OnFocusChangeListener {
    final RetrievePwdSMSFragment fragment;
    final EditText inputText;
    final View pwdInputDeleteButton;
    final KeyboardPopWindow keyboard;

    PwdInputFocusListener(RetrievePwdSMSFragment fragment, KeyboardPopWindow keyboardPopWindow, EditText editText, View view) {
        this.fragment = fragment;
        this.keyboard = keyboardPopWindow;
        this.inputText = editText;
        this.pwdInputDeleteButton = view;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // This reads the view's own focus state rather than the hasFocus argument. The keyboard is
        // therefore hidden whenever the view reports no focus.
        if(!view.hasFocus())
            keyboard.hide();
        // An empty field keeps the delete button GONE even while it has focus, so there is nothing
        // to clear. Losing focus also hides the button.
        if(hasFocus && !TextUtils.isEmpty(inputText.getText().toString()))
            pwdInputDeleteButton.setVisibility(View.VISIBLE);
        else
            pwdInputDeleteButton.setVisibility(View.GONE);
    }
}
