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

    SignCardFocusListener(final QPaySignCardFragment fragment1, final SafeKeyboardPopWindow keyboard1, final EditText editText1, final View view1) {
        this.fragment = fragment1;
        this.keyboard = keyboard1;
        this.editText = editText1;
        this.view = view1;
    }

    /**
     * The keyboard is hidden whenever the field has lost focus. The extra view shows only while
     * the field has focus and holds text; empty or unfocused means GONE.
     */
    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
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
        this.view.setVisibility(View.GONE);
    }
}
