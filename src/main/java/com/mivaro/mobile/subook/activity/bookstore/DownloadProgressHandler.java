/*
 * Reacts to download state callbacks for the book on screen. It reads the progress from
 * downloadManager and writes it on the button of whichever layout is visible, checking the center
 * button, then the left button of the no-Yifen layout, then the force-share right button, and
 * falling back to the middle button. The status argument is not read.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;

/**
 * Shows the download progress of the current book on the visible button.
 */
final class DownloadProgressHandler implements DownloadStateListener {

    final BookDetailActivity activity;

    DownloadProgressHandler(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onDownloadStateChanged(String bookId, boolean status) {
        // The callback id is compared with the current detail's download URL, so empty ids and
        // other books' callbacks are ignored.
        if (!TextUtils.isEmpty(bookId) && TextUtils.equals(bookId, this.activity.currentDetail.getBookDetail().getDownloadUrl())) {
            int progress = this.activity.downloadManager.getProgress(bookId);
            if (this.activity.centerButton.getVisibility() == View.VISIBLE) {
                // Progress strictly between 0 and 100 shows the loading label plus a percent, e.g.
                // 45 gives the label followed by "45%". -1 restores the idle label, and 0, 100 or
                // other values leave the text unchanged.
                if (progress > 0 && progress < 100) {
                    this.activity.centerButton.setText(this.activity.getString(R.string.bookstore_bookdetails_book_loading) + progress + "%");
                } else if (progress == -1) {
                    this.activity.centerButton.setText(this.activity.getString(R.string.payment_read_now));
                }
            } else if (this.activity.noYifenBtnLayout.getVisibility() == View.VISIBLE && this.activity.leftButton.getVisibility() == View.VISIBLE && this.activity.middleButton.getTag() != activity.SU_DOWNLOAD_TAG) {
                if (progress > 0 && progress < 100) {
                    this.activity.leftButton.setText(this.activity.getString(R.string.bookstore_bookdetails_book_loading) + progress + "%");
                } else if (progress == -1) {
                    this.activity.leftButton.setText(this.activity.getString(R.string.bookstore_bookdetails_free_read));
                }
            } else if (this.activity.forceShareLayout.getVisibility() == View.VISIBLE) {
                if (progress > 0 && progress < 100) {
                    this.activity.forceShareRightButton.setText(this.activity.getString(R.string.bookstore_bookdetails_book_loading) + progress + "%");
                } else if (progress == -1) {
                    this.activity.forceShareRightButton.setText(this.activity.getString(R.string.bookstore_bookdetails_free_read));
                }
            } else {
                // In the fallback case the middle button's idle label is the download text, not a
                // read label.
                if (progress > 0 && progress < 100) {
                    this.activity.middleButton.setText(this.activity.getString(R.string.bookstore_bookdetails_book_loading) + progress + "%");
                } else if (progress == -1) {
                    this.activity.middleButton.setText(this.activity.getString(R.string.bookstore_bookdetails_download));
                }
            }
        }


    }

}
