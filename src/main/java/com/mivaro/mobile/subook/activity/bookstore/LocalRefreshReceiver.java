/*
 * When the app's local refresh action arrives, starts a new BookInfoTask for the current bookId so
 * the page reloads its book info. Other actions are ignored.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reloads the book info when the local refresh broadcast arrives.
 */
final class LocalRefreshReceiver extends BroadcastReceiver {

    final BookDetailActivity activity;

    LocalRefreshReceiver(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && intent != null
                && TextUtils.equals(action, "com.mivaro.mobile.subook.localbroadcast")) {
            // A new task is created for each broadcast, since an AsyncTask instance can be
            // executed only once.
            new BookInfoTask(this.activity).execute(new String[]{this.activity.bookId});
        }
    }

}
