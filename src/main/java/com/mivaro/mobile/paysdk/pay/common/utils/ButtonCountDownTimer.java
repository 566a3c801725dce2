/*
 * Turns a button into a 60-second countdown. Each one-second tick shows the remaining seconds and
 * blocks the button; finishing sets a finished label and makes the button usable again.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.input.ButtonStyler;

/**
 * Counts down 60 seconds on a button
 */

public final class ButtonCountDownTimer extends CountDownTimer {
    private Button button;
    /**
     * Chosen at construction. False styles the button inversely to show its state; true flips its
     * enabled flag instead.
     */
    private boolean useEnableToggle;

    public ButtonCountDownTimer(Button button) {
        super(60000, 1000);
        this.button = button;
    }

    /**
     * The byte's value is ignored, so passing any byte selects the enabled-flag mode.
     */
    public ButtonCountDownTimer(Button button, byte b) {
        super(60000, 1000);
        this.button = button;
        useEnableToggle = true;
    }

    @Override
    public final void onFinish() {
        button.setText(ResourceHelper.getStringById(PayStringRes.COUNTDOWN_FINISHED));
        if (!useEnableToggle) {
            ButtonStyler.styleButtonInverse(button, true);
        } else {
            button.setEnabled(true);
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4500 ms left shows as 4秒.
        button.setText(millisUntilFinished / 1000 + "秒");
        if (!useEnableToggle) {
            ButtonStyler.styleButtonInverse(button, false);
        } else {
            button.setEnabled(false);
        }
    }
}
