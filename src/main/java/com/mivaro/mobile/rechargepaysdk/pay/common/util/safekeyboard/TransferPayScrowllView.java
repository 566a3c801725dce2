/*
 * ScrollView whose onTouchEvent always returns false, so its own touch scrolling never runs and
 * the user cannot drag it; scrolling from code still uses the inherited methods.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TransferPayScrowllView extends ScrollView {


	public TransferPayScrowllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransferPayScrowllView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only delegates to ScrollView and adds no behavior.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
	}


	/**
	 * 不处理触摸事件，用户无法手动滚动
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
