/*
 * Background task that sends one shelf book's purchase to the server configuration object,
 * together with the trade string given to execute.
 */
package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * 购买图书
 */
final class BookPurchaseTask extends AsyncTask<String, Void, ApiResponse> {
        final BookshelfManager manager;
        private ShelfBook book;

    /**
     * 任务构造
     */
    public BookPurchaseTask(BookshelfManager manager, ShelfBook b) {
            this.manager = manager;
            this.book = b;
        }

        @Override
        protected final ApiResponse doInBackground(String... params) {
            // execute must get at least one string; an empty call throws
            // ArrayIndexOutOfBoundsException here.
            String trade = params[0];
            // Sends the user id, book id, read chapter id, the fixed "6" and the trade string.
            return SNApplication.getConfig().submitError(manager.user.getUserId(),
                    String.valueOf(book.getBookId()),
                    String.valueOf(book.getReadChapterId()), "6", trade);
        }

        @Override
        protected final void onPostExecute(ApiResponse result) {
            super.onPostExecute(result);
        }
    }
