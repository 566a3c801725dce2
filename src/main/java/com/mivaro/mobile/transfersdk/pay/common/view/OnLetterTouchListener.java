/*
 * Callback for a touched index letter and its motion event.
 */
package com.mivaro.mobile.transfersdk.pay.common.view;

import android.view.MotionEvent;

public interface OnLetterTouchListener {

	public void onLetterTouched(String letter, MotionEvent event);
}
