/*
 * Background loader for BookStoreCreatorByListViewFragment. It fetches the index data once per
 * load cycle and posts the result to the fragment's handler as message 1.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class BookListLoadRunnable implements Runnable {
    final BookStoreCreatorByListViewFragment fragment;

    BookListLoadRunnable(BookStoreCreatorByListViewFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        // hasLoaded stays true until the handler processes message 1, so a run that starts in the
        // meantime does nothing.
        if (!this.fragment.hasLoaded) {
            this.fragment.hasLoaded = true;
            ApiResponse response = null;
            try {
                // never taken; keeps the JSONException handler valid
                if (false) {
                    throw (JSONException) null;
                }
                response = SNApplication.getConfig().getIntactIndex();
            } catch (JSONException e) {
                e.getMessage();
            }
            Message msg = new Message();
            msg.what = 1;
            // After a JSONException, obj is null and the message is still sent, so the handler
            // sees the end of every load.
            msg.obj = response;
            this.fragment.handler.sendMessage(msg);
        }
    }
}
