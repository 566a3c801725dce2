/*
 * Runs on the thread whose looper it was created with and turns three message codes into changes
 * on BookDetailActivity, reading and writing the activity's fields directly. Code 10 carries the
 * ApiResponse of the detail request in msg.obj. On success it stores the payload in currentDetail
 * and posts code 0 to the activity's detailHandler, which draws the page. Code 1 follows
 * BookLoadTask filling downloadTaskInfo, and either offers the buy-and-read dialog or opens the
 * book.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookDetailResponse;
import com.mivaro.mobile.subook.utils.dialog.BuyBookAndReadDialog;

/**
 * Handles the loading results of the detail page.
 */
final class BookDetailHandler extends Handler {

    final BookDetailActivity activity;

    BookDetailHandler(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Show new details
                if (!this.activity.skipScrollReset) {
                    this.activity.populateBookDetail();
                } else {
                    this.activity.applyBookDetail(this.activity.currentDetail.getBookDetail());
                    this.activity.onBookDetailLoaded();
                }
                break;
            case 1:// 获取批量章节结果
                // A null or empty chapter list leaves no batches to offer, so the book opens
                // directly for the current user id.
                if (this.activity.downloadTaskInfo.getChapterList() != null && this.activity.downloadTaskInfo.getChapterList().size() != 0) {
                    // The dialog is set up with the chapter batches and the book price before it
                    // is shown, and its choice comes back through buyDialogListener.
                    BuyBookAndReadDialog.setup(this.activity, this.activity.downloadTaskInfo, this.activity.currentDetail.getBookDetail().getPrice());
                    BuyBookAndReadDialog.showDialog(this.activity.getSupportFragmentManager(), this.activity.buyDialogListener);
                } else {
                    this.activity.openBookForUser(this.activity.currentDetail.getBookDetail(), this.activity.userManager.getUserId());
                }
                break;
            case 10: {
                ApiResponse response;
                // A missing obj is treated like a null response and shows the network error text.
                if (msg.obj != null) {
                    response = (ApiResponse) msg.obj;
                } else {
                    response = null;
                }
                if (response == null) {
                    this.activity.showErrorText(this.activity.rootLayout, this.activity, this.activity.getString(R.string.networkerror));
                } else if (response.getResult() == 0) {
                    this.activity.currentDetail = (BookDetailResponse) response.getPayload();
                    // Success does not draw directly; it goes through message 0, so drawing
                    // follows the skipScrollReset rule.
                    this.activity.detailHandler.sendEmptyMessage(0);
                } else if (response.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
                    if (this.activity.shouldReportView) {
                        this.activity.detailStack.push(this.activity.currentDetail);
                        this.activity.shouldReportView = false;
                    }
                    this.activity.showLoadErrorView(this.activity.rootLayout, this.activity, response.getMessage(), 0, false);

                } else {
                    // Any other failure shows the server's message as error text.
                    this.activity.showErrorText(this.activity.rootLayout, this.activity, response.getMessage());
                }
                break;
            }
        }
    }

}
