/*
 * Handler that shows the String carried by a message with what 1010 as a long toast on the
 * activity and ignores all other message codes. The message's obj must be a String, or the cast
 * throws.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
    final AdvancedAuthActivity activity;

    ToastHandler(AdvancedAuthActivity advancedAuthActivity) {
        this.activity = advancedAuthActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1010) {
            Toast.makeText(this.activity, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    }
}
