/*
 * Calls addBookCountByKey with the id given at construction on a background thread. Only a
 * non-null response with result 0 removes the orders, and it keys that removal by the owner's book
 * id and user id rather than the constructor id. A null response or a non-zero result is ignored
 * with no feedback.
 */
package com.mivaro.mobile.subook.core.loader;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Sends the request for the given id and, on success, deletes the local order
 * records of the book.
 *
 */
final class ShelfAddTask extends AsyncTask {

    final ChapterPager owner;
    
    private String bookId;
    
    public ShelfAddTask(ChapterPager instance, String id) {
        owner = instance;
        bookId = id;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return SNApplication.getConfig().addBookCountByKey(bookId);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse resp = (ApiResponse) result;
        if (resp != null) {
            if (resp.getResult() == 0) {
                ChapterOrderDao.getInstance().deleteOrders(
                        owner.bookRecord.getBookId(),
                        owner.bookRecord.getUserId());
            }
        }
    }

}
