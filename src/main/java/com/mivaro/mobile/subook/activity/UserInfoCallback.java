/*
 * Receives the auto-login result for MainActivity. A non-null user starts a background shelf sync
 * for that user. Whatever the result, a read-status refresh starts when the device is online and
 * isPptvChannel holds, and the local shelf fragment is refreshed last.
 */
package com.mivaro.mobile.subook.activity;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.model.UserInfo;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class UserInfoCallback implements LoginCallback {
    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginResult(UserInfo user) {
        if (user != null) {
            new BookSyncThread(activity, user.getUserId(), user.getAccount()).start();
        }
        //登录完成后更新阅读状态
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()) && DeviceUtils.isPptvChannel()) {
            new ReadStatusThread(activity).start();
        }
        activity.updateBookShelfFragment();
    }
}
