/*
 * Tap handler for text messages without a link: it closes any open copy popup and clears the
 * highlight, and does nothing more, whatever hideCopyPopup returns.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.view.View;

import com.sina.weibo.sdk.b.a_2;

final class HidePopupClickListener implements View.OnClickListener {
    final MessageAdapter adapter;

    HidePopupClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View view) {
        a_2.a(MessageAdapter.TAG, "getView(): tvTextMessageContent onclick");
        if (!adapter.hideCopyPopup()) {
        }
    }
}
