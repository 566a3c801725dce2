/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches.
 */
package com.mivaro.mobile.subook.core.reader;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {

    final ReaderPresenter owner;

    TouchConsumer(ReaderPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // 为屏蔽触摸事件进行透传
        return true;
    }
}
