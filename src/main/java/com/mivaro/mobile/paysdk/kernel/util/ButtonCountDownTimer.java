/*
 * Runs a 60-second countdown on a button. Once started, each one-second tick shows the whole
 * seconds left and keeps the button disabled. The finish callback sets the end text and enables
 * the button again.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.kernel.StringRes;

/**
 * 按钮 60 秒倒计时定时器<br>
 */
public final class ButtonCountDownTimer extends CountDownTimer {

    private Button button;

    public ButtonCountDownTimer(Button button) {
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public final void onFinish() {
        button.setText(ResourceUtils.getString(StringRes.countdownEndText));
        ViewUtils.setButtonEnabled(button, true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        button.setText(millisUntilFinished / 1000 + "秒");
        ViewUtils.setButtonEnabled(button, false);
    }
}
