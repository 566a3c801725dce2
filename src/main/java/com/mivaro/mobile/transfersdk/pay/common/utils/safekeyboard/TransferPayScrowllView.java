/*
 * ScrollView that returns false from onTouchEvent without calling the base handler, so touches
 * delivered to it do not scroll it; computeScroll only calls the base version.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TransferPayScrowllView extends ScrollView {

	public TransferPayScrowllView(Context context, AttributeSet attrs,
									   int defStyle) {
		super(context, attrs, defStyle);
	}

	public TransferPayScrowllView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

}
