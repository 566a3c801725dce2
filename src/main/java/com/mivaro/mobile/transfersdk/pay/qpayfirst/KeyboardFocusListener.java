/*
 * Reacts to focus changes on one input of QPaySignCardFragment. When focus leaves, it dismisses
 * that input's secure keyboard. The paired view, which is the clear button passed in by the
 * fragment, is shown only while the input is focused and has text.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.SafeKeyboardPopup;

/**
 * 清除内容的按钮，是否显示；键盘是否显示
 *
 */
final class KeyboardFocusListener implements View.OnFocusChangeListener {
    final  QPaySignCardFragment fragment;
    final  SafeKeyboardPopup keyboard;
    final  EditText input;
    final  View hintView;

    KeyboardFocusListener(QPaySignCardFragment fragment,
                          SafeKeyboardPopup keyboard, EditText input, View hintView) {
        this.fragment = fragment;
        this.keyboard = keyboard;
        this.input = input;
        this.hintView = hintView;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Dismissal is decided by the view's current focus state, not by the hasFocus argument.
        if (!v.hasFocus()) {
            this.keyboard.dismiss();
        }
        // Empty text hides the view even while focused, so a focused but empty phone field shows
        // no clear button.
        if (!hasFocus
                || TextUtils.isEmpty(this.input.getText().toString())) {
            this.hintView.setVisibility(View.GONE);
        } else {
            this.hintView.setVisibility(View.VISIBLE);
        }
    }
}
