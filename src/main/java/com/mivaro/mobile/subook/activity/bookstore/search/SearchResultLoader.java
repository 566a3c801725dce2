/*
 * Runs one search request on a worker thread with the keyword, page and label captured at
 * construction. It posts the ApiResponse to SearchResultListActivity's handler with what 0, or
 * null after a JSONException.
 */
package com.mivaro.mobile.subook.activity.bookstore.search;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class SearchResultLoader implements Runnable {
    final SearchResultListActivity activity;
    private String keyword;
    /**
     * Page number and size are passed as decimal strings, such as "0" and "20" for the first page.
     */
    private String pageIndex;
    private String pageSize;
    private String labelId;
    public SearchResultLoader(SearchResultListActivity activity, String keyword, String pageIndex, String pageSize, String labelId) {
        this.activity = activity;
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.labelId = labelId;
    }

    @Override
    public final void run() {
        // Set before the request so that handleMessage can report the keyword this response
        // belongs to.
        activity.lastKeyword = keyword;
        ApiResponse response = null;
        try {
            response = SNApplication.getConfig().searchBooks(keyword, pageIndex, pageSize, labelId);
        } catch (JSONException e) {
            e.getMessage();
        }
        Message msg = new Message();
        msg.what = 0;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }
}
