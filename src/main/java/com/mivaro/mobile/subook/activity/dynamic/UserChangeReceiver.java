/*
 * Reloads DynamicBookCriticsFragment when an "action_batch_over" broadcast arrives and the current
 * user id differs from the one the fragment last stored.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

/**
 * 用户发生改变，重新加载
 */
final class UserChangeReceiver extends BroadcastReceiver {
    UserChangeReceiver(DynamicBookCriticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("action_batch_over")) {
            UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
            // The id comparison means repeated broadcasts for the same user do nothing.
            if (!fragment.userId.equals(userManager.getUserId())) {
                // bookIds is emptied before loadData is called, and userId is updated only after
                // the reload has been started.
                fragment.bookIds = "";
                fragment.loadData();
                fragment.userId = userManager.getUserId();
            }
        }
    }

    final DynamicBookCriticsFragment fragment;
}
