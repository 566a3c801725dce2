/*
 * Login callback for SettingActivity: once login returns, it opens the invite page without reading
 * the UserInfo it receives.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;

final class SettingChangedListener implements LoginCallback {
    final SettingActivity activity;

    SettingChangedListener(SettingActivity settingActivity) {
        super();
        this.activity = settingActivity;
    }

    @Override
    public final void onLoginResult(UserInfo userInfo) {
        activity.openInvitePage();
    }
}
