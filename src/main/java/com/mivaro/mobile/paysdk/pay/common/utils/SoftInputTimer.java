/*
 * A countdown timer whose only job, once started, is to ask the input method manager to show the
 * soft keyboard for the given text field.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class SoftInputTimer extends CountDownTimer {
    private InputMethodManager inputMethodManager;
    private EditText targetView;

    @Override
    public final void onTick(long millisUntilFinished) {

    }

    protected SoftInputTimer(InputMethodManager inputMethodManager, EditText targetView) {
        // Zero duration and interval mean start() leads straight to onFinish with no tick
        // countdown.
        super(0L, 0L);
        this.inputMethodManager = inputMethodManager;
        this.targetView = targetView;
    }

    @Override
    public final void onFinish() {
        // Flag value 0 requests an ordinary show, without the implicit or forced options.
        inputMethodManager.showSoftInput(targetView, 0);
    }
}
