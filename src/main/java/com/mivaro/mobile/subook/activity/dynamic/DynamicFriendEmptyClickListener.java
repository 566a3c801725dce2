/*
 * Retries the friend feed from its empty or error view: it hides the loading layout, shows
 * refreshView again and calls loadFriends.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.view.View;

/**
 * 重新加载数据
 */
final class DynamicFriendEmptyClickListener implements View.OnClickListener {
    DynamicFriendEmptyClickListener(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.refreshView.setVisibility(View.VISIBLE);
        fragment.loadFriends();
    }

    final DynamicFriendFragment fragment;
}
