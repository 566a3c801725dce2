/*
 * Refreshes the signed-in user's profile on a worker thread. On a result of 0 it hands the
 * returned UserInfo to the "user" manager and sends message 1 to the fragment's handler, which
 * PersonalCenterFragmentHandler answers by calling refreshUserInfo.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;

import org.json.JSONException;

final class FragmentUserInfoThread extends Thread {
    final PersonalCenterFragment fragment;

    FragmentUserInfoThread(PersonalCenterFragment fragment)
    {
        this.fragment = fragment;
    }

    // Package-level entry point to the private constructor.
    FragmentUserInfoThread(PersonalCenterFragment fragment, byte unused)
    {
        this(fragment);
    }

    public final void run()
    {
        try
        {
            ApiResponse response = SNApplication.getConfig().getUserInfo();
            // A non-zero result or a JSONException ends the thread silently, so the view is not
            // refreshed.
            if(response.getResult() == 0)
            {
                ((UserManager)SNApplication.getInstance().getManager("user")).switchUser((UserInfo)response.getPayload(), false);
                fragment.handler.sendEmptyMessage(1);
            }
        }
        catch(JSONException json) { }
    }
}
