/*
 * Turns the text cursor back on for both account fields when either the nickname field or the
 * motto field is touched.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.subook.R;

final class AccountFieldTouchListener implements View.OnTouchListener {
    final PersonalCenterAccountActivity activity;

    AccountFieldTouchListener(PersonalCenterAccountActivity accountActivity) {
        this.activity = accountActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if ((view.getId() == R.id.edt_personal_center_acount_nickname) || (view.getId() == R.id.edt_personal_center_acount_matto)) {
            this.activity.nicknameEdit.setCursorVisible(true);
            this.activity.mottoEdit.setCursorVisible(true);
        }
        // Returning false lets the touch continue to the field's own handling, so focus and cursor
        // placement still work.
        return false;
    }
}
