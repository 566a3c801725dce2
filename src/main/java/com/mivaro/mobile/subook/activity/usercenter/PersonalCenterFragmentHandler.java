/*
 * Turns message codes sent to the personal center fragment into UI changes: 1 refreshes user info,
 * 2 shows the new-message view and 3 hides it. Other codes are ignored.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PersonalCenterFragmentHandler extends Handler {
    final PersonalCenterFragment fragment;

    PersonalCenterFragmentHandler(PersonalCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1:
            fragment.refreshUserInfo();
            break;

        case 2:
            fragment.newMessageView.setVisibility(View.VISIBLE);
            // The flag is static, so the shown state is shared by every fragment instance.
            PersonalCenterFragment.sNewMessageShown = true;
            break;

        case 3:
            fragment.newMessageView.setVisibility(View.GONE);
            PersonalCenterFragment.sNewMessageShown = false;
            break;
        }
    }
}
