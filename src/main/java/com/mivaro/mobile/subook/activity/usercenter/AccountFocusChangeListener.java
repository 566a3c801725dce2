/*
 * Starts a user name check when the user name field loses focus while holding text, handing that
 * text to a new AccountCheckTask.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.text.TextUtils;
import android.view.View;

final class AccountFocusChangeListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    AccountFocusChangeListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is false on focus loss; empty text is skipped so no request goes out.
        if (!z && !TextUtils.isEmpty(this.activity.userNameEdit.getText().toString())) {
            new AccountCheckTask(this.activity).execute(new String[]{this.activity.userNameEdit.getText().toString()});
        }
    }
}
