/*
 * Applies user-info refreshes and new-message dot changes to the personal center on the looper of
 * the thread that created it. Background code can therefore post these UI changes as messages.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PersonalCenterHandler extends Handler {
    final PersonalCenterActivity activity;

    PersonalCenterHandler(PersonalCenterActivity centerActivity) {
        this.activity = centerActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 1 refreshes the user info; 2 and 3 show or hide the new-message dot and set
        // newMessageDotShown to match.
        switch (message.what) {
            case 1:
                activity.refreshUserInfo();
                break;
            case 2:
                activity.newMessageDot.setVisibility(View.VISIBLE);
                // The flag is static, so it is shared by every PersonalCenterActivity instance and
                // outlives this one; any other message code is ignored.
                PersonalCenterActivity.newMessageDotShown = true;
                break;
            case 3:
                activity.newMessageDot.setVisibility(View.GONE);
                PersonalCenterActivity.newMessageDotShown = false;
        }
    }
}
