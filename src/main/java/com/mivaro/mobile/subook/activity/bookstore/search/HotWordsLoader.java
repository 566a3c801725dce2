/*
 * Fetches a new set of hot words on a worker thread and posts the response to HotWordsFragment's
 * handler with what 0. After a JSONException the response posted is null.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

    final class HotWordsLoader implements Runnable {
    final HotWordsFragment fragment;

    HotWordsLoader(HotWordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ApiResponse response = null;
        try {
            response = SNApplication.getConfig().getHotWords();
        } catch (JSONException e) {
            e.getMessage();
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        // Sent even when response is null, so the handler always gets the chance to clear the
        // fragment's loading flag.
        fragment.handler.sendMessage(msg);
    }
}
