/*
 * Saves the profile when the keyboard's Done action fires on an account field.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AccountEditorActionListener implements TextView.OnEditorActionListener {
    final PersonalCenterAccountActivity activity;

    AccountEditorActionListener(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.saveProfile();
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs after the save.
        return false;
    }
}
