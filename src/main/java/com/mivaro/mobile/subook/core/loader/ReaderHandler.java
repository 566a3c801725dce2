/*
 * Runs on the handler's thread and routes the three codes posted by the loader threads to the
 * owner. 74565 comes from PageLoadThread at start, 74566 carries its int result code, and 74567
 * carries BookInfoThread's ApiResponse.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Handles the chapter loading messages on the UI thread.
 *
 */
final class ReaderHandler extends Handler {

    final ChapterPager owner;
    
    ReaderHandler(ChapterPager instance) {
        owner = instance;
    }

    @Override
    public final void handleMessage(final Message message) {
        int what = message.what;
        // The loading indicator starts only if it is not already showing and no result was seeded
        // from the cache.
        if (74565 == what) {
            if (!owner.document.isLoading()) {
                if (owner.lastResult == null) {
                    owner.document.onLoadStart();
                }
            }
        } else if (74566 == what) {
            // The boxed int is 0 on success, -1 if any slice failed, or -2 if the chapter request
            // failed or returned a non-zero result.
            int result = (Integer) message.obj;
            ChapterPager.onLoadResult(owner,result);
        } else if (74567 == what) {
            ApiResponse result = (ApiResponse) message.obj;
            ChapterPager.onBookInfoResult(owner,result);
        }
    }

}
