/*
 * Looks up the book that ShareTask's static bookmark points at and reports the excerpt share for
 * it, then shows toasts for the outcome. doInBackground only delegates to postBookmark.
 * postBookmark calls createShareExcerpt with owner.bookId, the bookmark and the book's digest
 * update time, and on a zero result feeds the returned JSON back through
 * BookmarkSyncManager.applyMarkResponse. The bookmark is read from ShareTask's static field, so it
 * is whatever the most recently constructed ShareTask stored.
 */
package com.mivaro.mobile.subook.utils.share;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a bookmark share for the book named by ShareTask.bookmark; it has no onPostExecute,
 * so all work happens off the main thread.
 */
final class BookmarkShareTask extends AsyncTask<Void, Void, ApiResponse> {

    final ShareTask owner;
    BookshelfManager shelf;
    ShelfBook book;

    BookmarkShareTask(ShareTask owner) {
        this.owner = owner;
    }

    /**
     * postBookmark(提交书摘分享并处理返回数据)
     * @return 接口返回结果，未找到书籍时为 null
     */
    private ApiResponse postBookmark() {
        boolean hasAdvance = false;
        ApiResponse response;
        shelf = (BookshelfManager)SNApplication.getInstance().getManager("bookshelf");
        // The lookup uses ids from the shared bookmark, not owner.bookId, which is used for the
        // post itself.
        book = BookshelfManager.findBookById(ShareTask.bookmark.getUserId(), ShareTask.bookmark.getBookId());//找到书籍
        // With no matching book the task returns null without making any request or showing any
        // toast.
        if(null == book) {
            response = null;
        } else {
            response = SNApplication.getConfig().createShareExcerpt(
                owner.bookId, ShareTask.bookmark,
                book.getDigestUpdateTime()
            );
            // A non-zero result skips the JSON handling but still reaches the plain success toast
            // below.
            if (response.getResult() == 0) {
                try {
                    JSONObject json = response.getData();
                    if (json.has("exp")) {
                        // If getInt throws, the catch below also skips applyMarkResponse, and the
                        // plain success toast is shown.
                        int exp = json.getInt("exp");
                        if (exp != 0) {
                            hasAdvance = true;
                            ToastUtil.showToastText(SNApplication.getInstance().getString
                                    (R.string.share_success_exp, exp));
                        }
                    }
                    //重新处理一下数据
                    SNApplication.getInstance().getManager("book_mark");
                    BookmarkSyncManager.applyMarkResponse(json, book, ShareTask.bookmark);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // Each found book gets exactly one toast: the experience toast when exp was non-zero,
            // otherwise this one, e.g. when exp is 0 or the exp key is missing.
            if (!hasAdvance) {
                ToastUtil.showToastRes(R.string.share_success);
            }
        }
        
        return response;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return postBookmark();
    }

}
