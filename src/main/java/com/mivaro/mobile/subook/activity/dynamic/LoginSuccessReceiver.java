/*
 * Listens for the action_login_success broadcast and reloads DynamicFriendFragment when the
 * logged-in user differs from the user id the fragment recorded. On a change it sets firstLoad so
 * the load is handled as a first page, hides the loading layout, shows the refresh view and calls
 * loadFriends. It then records the new id.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

/**
 * 登录成功广播接收器
 *
 */
final class LoginSuccessReceiver extends BroadcastReceiver {
    final DynamicFriendFragment fragment;

    /**
     * LoginSuccessReceiver Constructor
     *
     * @param fragment fragment
     */
    LoginSuccessReceiver(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && action.equals("action_login_success")) {
            UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
            // fragment.userId must be non-null. FriendDynamicTask sets it to an empty string on
            // login errors, so a login by any user triggers a reload, while a repeat broadcast for
            // the same user does nothing.
            if (!fragment.userId.equals(user.getUserId())) {
                fragment.firstLoad = true;
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.refreshView.setVisibility(View.VISIBLE);
                fragment.loadFriends();
                fragment.userId = user.getUserId();
            }
        }
    }
}
