package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.MotionEvent;

/**
 * Touches on the letter index: the letter under the finger (empty when it leaves).
 */
public interface OnTextTouchListener {

    void onTextTouch(String text, MotionEvent event);
}
