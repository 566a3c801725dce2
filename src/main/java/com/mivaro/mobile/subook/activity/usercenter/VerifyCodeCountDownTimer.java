/*
 * Runs a 60-second countdown that ticks each second and keeps the activity's get-verify-code
 * button disabled and gray, showing the remaining seconds. When the time runs out, it makes the
 * button clickable again and restores its color and label.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.mivaro.mobile.subook.R;

final class VerifyCodeCountDownTimer extends CountDownTimer {
    final RegisterActivityStepOne activity;

    public VerifyCodeCountDownTimer(RegisterActivityStepOne recharge){
        super(60000L, 1000L);
        activity = recharge;
    }

    public final void onFinish()
    {
        activity.getVerifyCodeButton.setClickable(true);
        activity.getVerifyCodeButton.setTextColor(Color.parseColor("#666666"));
        activity.getVerifyCodeButton.setText(activity.getResources().getString(R.string.get_verify_code));
    }

    public final void onTick(long l)
    {
        activity.getVerifyCodeButton.setClickable(false);
        activity.getVerifyCodeButton.setTextColor(Color.parseColor("#BBBBBB"));
        // Integer division drops the fraction, so with 42500 ms left the button shows 42 between
        // the get_again and second strings.
        activity.getVerifyCodeButton.setText((new StringBuilder(String.valueOf(activity.getResources().getString(R.string.get_again)))).append(l / 1000L).append(activity.getResources().getString(R.string.second)).toString());
    }
}
