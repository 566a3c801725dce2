/*
 * Fetches the hot words and hot-search ranking on a worker thread and posts the result to
 * BookStoreSearchActivity's handler as a message with what 0.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class HotSearchLoader implements Runnable {
    final BookStoreSearchActivity activity;

    HotSearchLoader(BookStoreSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ApiResponse response = null;
        try {
            response = SNApplication.getConfig().getHotWordAndRank();
        } catch (JSONException e) {
            // A JSONException leaves response null. The message is still sent, and the activity
            // shows it as a network error.
            e.getMessage();
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
