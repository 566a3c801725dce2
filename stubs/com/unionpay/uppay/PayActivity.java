package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay payment screen, which no registry serves: it takes no payment and
 * returns at once with the answer UPPayAssistEx gave it in "pay_result".
 */
public class PayActivity extends Activity {
    public static final String EXTRA_ANSWER = "stand_in_answer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = getIntent().getStringExtra(EXTRA_ANSWER);
        Intent data = new Intent();
        data.putExtra("pay_result", answer != null ? answer : "fail");
        setResult(RESULT_OK, data);
        finish();
    }
}
