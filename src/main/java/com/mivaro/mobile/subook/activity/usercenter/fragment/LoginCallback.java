package com.mivaro.mobile.subook.activity.usercenter.fragment;

import com.mivaro.mobile.subook.model.UserInfo;

/**
 * simple callback interface, contains only one method while the login result callback event comes to.
 */
public interface LoginCallback {

    /**
     * @param userInfo returned user info from login action, or null if the login failed
     */
    void onLoginResult(UserInfo userInfo);
}
