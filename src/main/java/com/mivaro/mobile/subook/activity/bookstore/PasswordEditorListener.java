package com.mivaro.mobile.subook.activity.bookstore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done key on the payment password field submits the payment, like the OK button.
 */
final class PasswordEditorListener implements TextView.OnEditorActionListener {
    final EPaymentActivity activity;

    PasswordEditorListener(EPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitPay();
            return true;
        }
        return false;
    }
}
