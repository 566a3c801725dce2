package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment client entry, which no registry serves. startPay opens the
 * stand-in PayActivity for request code 10, as the app's callers expect; it answers unpaid
 * ("fail") in "pay_result" unless a test sets another answer first.
 */
public final class UPPayAssistEx {
    private static String answer = "fail";

    private UPPayAssistEx() {
    }

    /** For tests only: the "pay_result" the next payments report ("success", "fail", "cancel"). */
    public static void setAnswer(String payResult) {
        answer = payResult;
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tradeNo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tradeNo);
        intent.putExtra("mode", mode);
        intent.putExtra(PayActivity.EXTRA_ANSWER, answer);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
