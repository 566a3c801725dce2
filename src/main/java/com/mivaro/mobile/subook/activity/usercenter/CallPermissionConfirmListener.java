/*
 * Places the service phone call once the user confirms the dialog shown by
 * AboutUsCallDialogListener; a cancel does nothing.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class CallPermissionConfirmListener implements OnBooleanResultListener {
    final PersonalCenterAboutUsActivity activity;

    CallPermissionConfirmListener(PersonalCenterAboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
            // The call starts only when CALL_PHONE is currently granted (0 is PERMISSION_GRANTED);
            // otherwise the confirmation is dropped without feedback.
            if (this.activity.checkSelfPermission("android.permission.CALL_PHONE") == 0) {
                this.activity.startActivity(intent);
            }
        }
    }
}
