/*
 * Handles a broadcast whose bookId extra contains the current bookId by looking up the shelf book
 * for the current user. If its local file exists, it sets the visible center button to the
 * read-now label. It then opens EPUB or SUE books in PageActivity and marks the bookshelf as
 * changed.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.File;

/**
 * Updates the detail page for a broadcast book and opens it when it is on disk.
 */
final class ReadNowReceiver extends BroadcastReceiver {

    final BookDetailActivity activity;

    ReadNowReceiver(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String bookId = intent.getStringExtra("bookId");
        //如果已经下载好了就做一个阅读效果
        if (this.activity.centerButton.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(bookId) && bookId.contains(this.activity.bookId)) {
            ShelfBook subook = BookshelfManager.findBookById(this.activity.userManager.getUserId(), Long.valueOf(this.activity.bookId));
            // A non-null path and an existing file are both needed, so a shelf record whose file
            // is gone leaves the label as it is.
            if (subook != null && subook.getBook().getLocalPath() != null) {
                File file = new File(subook.getBook().getLocalPath());
                if (file.exists()) {
                    this.activity.centerButton.setText(this.activity.getString(R.string.payment_read_now));
                }
            }
        }
        //已下载的 EPUB/SUE 书直接打开阅读
        if (!TextUtils.isEmpty(bookId) && bookId.contains(this.activity.bookId)) {
            // This second lookup runs whether or not the center button is visible.
            ShelfBook subook = BookshelfManager.findBookById(this.activity.userManager.getUserId(), Long.valueOf(this.activity.bookId));
            if (subook != null && subook.getBook().getLocalPath() != null) {
                File file = new File(subook.getBook().getLocalPath());
                if (file.exists()) {
                    // Only EPUB and SUE books are opened here; other file types get at most the
                    // label change above.
                    if (subook.getBook().getFileType() == FileType.EPUB.code || subook.getBook().getFileType() == FileType.SUE.code) {
                        Intent readIntent = new Intent(this.activity, PageActivity.class);
                        readIntent.putExtra("isFromDetails", true);
                        readIntent.putExtra("subook", subook);
                        this.activity.startActivity(readIntent);
                        // The shelf is marked changed after the reader has been started.
                        this.activity.bookshelfManager.setChanged(true);
                    }
                }
            }
        }
    }

}
