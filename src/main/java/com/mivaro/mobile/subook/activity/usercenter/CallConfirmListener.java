/*
 * Places a phone call to the fixed service number when the user confirms the dialog that
 * CallPermissionListener shows after the permission is granted.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class CallConfirmListener implements OnBooleanResultListener {
    final HelpCenterActivity activity;

    CallConfirmListener(HelpCenterActivity helpCenterActivity) {
        this.activity = helpCenterActivity;
    }

    @Override
    public final void onResult(boolean z) {
        if (z) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
            // 0 is PackageManager.PERMISSION_GRANTED; the permission is checked again here because
            // starting ACTION_CALL without it throws a SecurityException.
            if (this.activity.checkSelfPermission("android.permission.CALL_PHONE") == 0) {
                this.activity.startActivity(intent);
            }
        }
    }
}
