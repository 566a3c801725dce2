/*
 * Grid view that exposes whether a measure pass is under way. The measuring flag turns true when
 * onMeasure starts and back to false at the next onLayout, so code run during measurement, such as
 * adapter item creation, can check isMeasuring.
 */
package com.mivaro.mobile.subook.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShelfGridView extends GridView {

	private boolean measuring;

	public ShelfGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShelfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShelfGridView(Context context) {
		super(context);
	}

	public final boolean isMeasuring() {
		return measuring;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		measuring = false;
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measuring = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
