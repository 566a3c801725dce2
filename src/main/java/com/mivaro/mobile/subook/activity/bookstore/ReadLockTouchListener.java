package com.mivaro.mobile.subook.activity.bookstore;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes the touch while a popup of the detail page is being dismissed.
 */
final class ReadLockTouchListener implements View.OnTouchListener {

    final BookDetailActivity activity;

    ReadLockTouchListener(BookDetailActivity bookDetailActivity) {
        this.activity = bookDetailActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch whenever a critic popup or the copy popup was
        // dismissed, so the tap only closes the popup.
        return this.activity.criticsAdapter.dismissPopup() || this.activity.dismissCopyPopup();
    }
}
