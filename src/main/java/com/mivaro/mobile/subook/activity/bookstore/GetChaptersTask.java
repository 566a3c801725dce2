package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * Opens the chapter chooser for the store's current book: looks the book up on the shelf and hands
 * it to ChapterBuyActivity.
 */
final class GetChaptersTask extends AsyncTask<Void, Void, ShelfBook> {
    final BookStoreActivity activity;

    GetChaptersTask(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final ShelfBook doInBackground(Void... params) {
        return BookshelfManager.findBookById(activity.mUser.getUserId(), Long.valueOf(activity.bookId));
    }

    @Override
    protected final void onPostExecute(ShelfBook book) {
        super.onPostExecute(book);
        if (activity.isDestroyed()) {
            return;
        }
        if (book == null) {
            ToastUtil.showToastRes(R.string.file_not_exist);
            return;
        }
        Intent intent = new Intent(activity, ChapterBuyActivity.class);
        intent.putExtra("subook", book);
        activity.startActivityForResult(intent, 200);
    }
}
