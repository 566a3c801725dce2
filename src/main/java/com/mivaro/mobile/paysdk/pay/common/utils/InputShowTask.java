package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Brings up the soft keyboard for an input a moment after the page shows, with the given input
 * type.
 */
public final class InputShowTask extends CountDownTimer {
    private final EditText editText;
    private final Activity activity;

    public InputShowTask(EditText editText, int inputType, Activity activity) {
        super(300L, 300L);
        this.editText = editText;
        this.activity = activity;
        editText.setInputType(inputType);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
