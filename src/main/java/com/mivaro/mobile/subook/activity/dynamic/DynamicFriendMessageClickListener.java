/*
 * Opens the message center from the new-message header in DynamicFriendFragment's list, then
 * removes that header view.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterMessageCenterActivity;

/**
 * 跳转至消息中心
 */
final class DynamicFriendMessageClickListener implements View.OnClickListener {
    DynamicFriendMessageClickListener(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.context, PersonalCenterMessageCenterActivity.class);
        fragment.context.startActivity(intent);
        // The header is removed as soon as the activity is launched, so it disappears after the
        // first tap whatever the user does in the message center.
        fragment.listView.removeHeaderView(fragment.newMessageView);
    }

    final DynamicFriendFragment fragment;
}
