package com.mivaro.mobile.subook.activity.usercenter;

import android.view.KeyEvent;
import android.widget.TextView;

final class AccountEditorActionListener implements TextView.OnEditorActionListener {
    final PersonalCenterAccountActivity activity;

    AccountEditorActionListener(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 6 is the IME "done" action
        if (actionId == 6) {
            // Returning false afterwards keeps the default IME handling, such as closing the
            // keyboard.
            this.activity.saveProfile();
        }
        return false;
    }
}
