/*
 * Applies UI changes to BookDetailWebActivity on its handler thread. Messages that arrive after
 * the activity is destroyed are dropped. Message 0 shows the title bar with a share-icon button
 * whose clicks go to the activity.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.R;

final class WebActivityHandler extends Handler {
    final BookDetailWebActivity webActivity;

    WebActivityHandler(BookDetailWebActivity activity) {
        this.webActivity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.webActivity.isDestroyed()) {
            return;
        }
        switch (msg.what) {
            case 0:
                this.webActivity.showTitleBar();
                this.webActivity.setTitleButton(R.drawable.specialsubject_share, this.webActivity);
                break;
            default:
                break;
        }
    }
}
