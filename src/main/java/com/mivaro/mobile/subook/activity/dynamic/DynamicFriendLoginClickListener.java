/*
 * Opens LoginActivity when the login prompt in DynamicFriendFragment is clicked. The intent is
 * built from the fragment's context and started through the fragment itself.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;

/**
 * 跳转登录
 */
final class DynamicFriendLoginClickListener implements View.OnClickListener {
    DynamicFriendLoginClickListener(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.context, LoginActivity.class);
        fragment.startActivity(intent);
    }

    final DynamicFriendFragment fragment;
}
