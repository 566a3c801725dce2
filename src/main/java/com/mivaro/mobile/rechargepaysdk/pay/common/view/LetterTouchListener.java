/*
 * Receives the touched letter, or an empty string outside the strip.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

import android.view.MotionEvent;

/** 字母点击处理 */
public interface LetterTouchListener {

	void onLetterTouch(String letter, MotionEvent event);

}
