/*
 * Runs an SMS resend button through a 60-second countdown that ticks once a second. It shows the
 * seconds left and restores the resend label at the end; the inherited start() begins it.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.widget.ButtonStyler;

/**
 * 短信倒计时
 */
public final class SmsCountDownTimer extends CountDownTimer {

    /** 按钮 */
    private Button button;

    /**
     * 构造函数
     */
    public SmsCountDownTimer(Button button) {
        // 60秒
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public final void onFinish() {
        button.setText(ResourceUtils.getString(StringRes.resend_sms));
        ButtonStyler.applyState(button, true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division rounds the remaining time down, so 59400 ms shows as "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
        ButtonStyler.applyState(button, false);
    }
}
