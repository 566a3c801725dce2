/*
 * A ScrollView that passes each non-zero over-scroll to an optional refresh callback. Once a
 * threshold is set, it also asks the loading callback to hide ads when the vertical offset is past
 * that threshold and to show them otherwise.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView {
	private RefreshCallback refreshCallback;
	private LoadingCallback loadingCallback;

	private int threshold = 0;

	public BottomScrollView(Context context) {
		super(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public final void setThreshold(float f) {
		// The threshold is 190 scaled by f and truncated, so f = 1.5 gives 285. The default of 0
		// turns the ad toggling off.
		threshold = (int) (190 * f);
	}

	public final void setLoadingCallback(LoadingCallback loadingCallback) {
		this.loadingCallback = loadingCallback;
	}

	public final void setRefreshCallback(RefreshCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (scrollY != 0 && refreshCallback != null) {
			// clampedY tells the callback whether vertical scrolling was stopped at an edge.
			refreshCallback.onLoadMore(clampedY);
		}
		if (threshold != 0) {
			if (scrollY > threshold) {
				loadingCallback.hideAds();
			} else {
				loadingCallback.showAds();
			}
		}
	}

}
