/*
 * Shows the soft keyboard for the given EditText through the InputMethodManager when the countdown
 * finishes; ticks do nothing.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 计时结束时显示软键盘
 */
public final class SoftInputTimer extends CountDownTimer {
    private InputMethodManager inputMethodManager;
    private EditText editText;

    @Override
    public final void onFinish() {
        inputMethodManager.showSoftInput(editText, 0);
    }

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    protected SoftInputTimer(InputMethodManager inputMethodManager, EditText editText) {
        // A zero duration means start() goes straight to onFinish, so one start() call shows the
        // keyboard.
        super(0, 0);
        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }
}
