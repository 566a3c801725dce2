/*
 * Receives the dialog's choice as a 1-based index into downloadTaskInfo's chapter batches, or size
 * + 1 for reading directly. A batch choice starts the payment screen with a chapter range.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;

import com.mivaro.mobile.subook.activity.payment.SNNewPaymentActivity;
import com.mivaro.mobile.subook.model.reader.BatchChapterItem;
import com.mivaro.mobile.subook.utils.dialog.OnPositionSelectedListener;

/**
 * Handles the choice made in the buy-and-read dialog.
 */
final class ChapterPickListener implements OnPositionSelectedListener {

    final BookDetailActivity activity;

    ChapterPickListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final void onPositionSelected(int position) {
        // 1..size 为分批章节，size + 1 为直接阅读
        if (position == this.activity.downloadTaskInfo.getChapterList().size() + 1) {
            this.activity.openBookForUser(this.activity.currentDetail.getBookDetail(), this.activity.userManager.getUserId());
        } else {
            Intent payIntent = new Intent(this.activity, SNNewPaymentActivity.class);
            payIntent.putExtra("bookId", this.activity.bookId);
            payIntent.putExtra("enterType", true);
            // Positions are 1-based, hence position - 1.
            int startNo = ((BatchChapterItem) this.activity.downloadTaskInfo.getChapterList().get(position - 1)).getChapterNo();
            // The range runs from the first chapter to first + count - 1, e.g. chapterNo 21 with
            // count 10 gives "21-30".
            String chapterId = startNo + "-" + (startNo + ((BatchChapterItem) this.activity.downloadTaskInfo.getChapterList().get(position - 1)).getChapterCount() - 1);
            payIntent.putExtra("chapterList", chapterId);
            // The payment screen is started for a result with request code 100, which the activity
            // receives.
            this.activity.startActivityForResult(payIntent, 100);
        }
    }

}
