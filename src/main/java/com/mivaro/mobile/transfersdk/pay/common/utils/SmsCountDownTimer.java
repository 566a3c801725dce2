package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 60 s countdown on a "send code" button: disabled and counting, then back to its own text.
 */
public final class SmsCountDownTimer extends CountDownTimer {

    private final Button button;
    private final CharSequence text;

    public SmsCountDownTimer(Button button) {
        super(60000, 1000);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public final void onFinish() {
        button.setEnabled(true);
        button.setText(text);
    }
}
