/*
 * Fetches a book's detail on a plain thread and posts the result to BookDetailActivity's
 * detailHandler as a message with what 10. The response is carried in obj, and it is null when the
 * API call throws.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class BookInfoThread extends Thread {
    final BookDetailActivity activity;

    private BookInfoThread(BookDetailActivity activity) {
        this.activity = activity;
    }

    BookInfoThread(BookDetailActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void run() {
        super.run();
        final Message msg = new Message();
        ApiResponse result = null;
        try {
            // The id comes from the activity's bookId field, not from a constructor argument.
            result = BookApi.getInstance().getBookDetailInfo(this.activity.bookId);
        } catch (JSONException e) {
        } catch (Exception e) {}

        // The message is sent even when the fetch failed, so the handler must accept a null obj.
        msg.what = 10;
        msg.obj = result;
        this.activity.detailHandler.sendMessage(msg);
    }
}
