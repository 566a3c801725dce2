/*
 * Touch listener that hides the excerpt adapter's copy popup on any touch; it returns false, so
 * the event is not consumed and the view still scrolls or clicks as usual.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.view.MotionEvent;
import android.view.View;

final class ExcerptTouchListener implements View.OnTouchListener {
    final SingleBookExcerptActivity activity;

    ExcerptTouchListener(SingleBookExcerptActivity singleBookExcerptActivity) {
        super();
        this.activity = singleBookExcerptActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent1) {
        activity.excerptAdapter.hideCopyPopup();
        return false;
    }
}
