package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;

import org.json.JSONException;

/**
 * Reloads the current user's profile and, on success, asks handler to refresh the user view
 * (what=1).
 */
final class UserInfoThread extends Thread {
    final PersonalCenterActivity activity;

    UserInfoThread(PersonalCenterActivity activity)
    {
        this.activity = activity;
    }

    // Package-level entry point to the private constructor.
    UserInfoThread(PersonalCenterActivity activity, byte unused)
    {
        this(activity);
    }

    public final void run()
    {
        try
        {
            ApiResponse response = SNApplication.getConfig().getUserInfo();
            // On a non-zero code the stored user is kept and no message is sent.
            if(response.getResult() == 0)
            {
                ((UserManager)SNApplication.getInstance().getManager("user")).switchUser((UserInfo)response.getPayload(), false);
                activity.handler.sendEmptyMessage(1);
            }
        }
        catch(JSONException json) { }
    }
}
