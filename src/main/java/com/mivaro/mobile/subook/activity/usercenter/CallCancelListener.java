/*
 * Boolean dialog result listener bound to the help center activity whose onResult does nothing,
 * whatever the answer.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class CallCancelListener implements OnBooleanResultListener {
    final HelpCenterActivity activity;

    CallCancelListener(HelpCenterActivity helpCenterActivity) {
        this.activity = helpCenterActivity;
    }

    @Override
    public final void onResult(boolean z) {
    }
}
