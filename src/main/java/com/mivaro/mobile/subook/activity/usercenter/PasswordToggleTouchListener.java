/*
 * Shows the password in plain text only while the toggle icon is held down: pressing swaps the
 * icon and removes masking, and releasing restores the hidden icon and masking.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.subook.R;

final class PasswordToggleTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    PasswordToggleTouchListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.passwordShowIcon.setBackgroundResource(R.drawable.icon_display);
            this.activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.activity.passwordShowIcon.setBackgroundResource(R.drawable.icon_hidden);
            this.activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is put back at the end of the text after every touch event, whichever
        // transformation is active.
        this.activity.passwordEdit.setSelection(this.activity.passwordEdit.getText().length());
        // Returning true consumes the event, so this view keeps receiving the rest of the gesture,
        // including the ACTION_UP that restores masking.
        return true;
    }
}
