/*
 * Receives the "action_login_success" broadcast that MainActivity registers in onCreate and
 * unregisters in onDestroy. onReceive compares a non-empty action with that string and changes no
 * state.
 */
package com.mivaro.mobile.subook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class LoginSuccessReceiver extends BroadcastReceiver {
    final MainActivity activity;

    LoginSuccessReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(intent.getAction())) {
            intent.getAction().equals("action_login_success");
        }
    }
}
