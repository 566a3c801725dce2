/*
 * Passes each reader size change on to the read controller's onContentUpdated, so the controller
 * can respond to the new size.
 */
package com.mivaro.mobile.subook.activity.readpage;

import com.mivaro.mobile.subook.core.view.OnSizeChangedListener;

/**
 * 阅读器尺寸变化监听器
 */

final class PageReaderListener implements OnSizeChangedListener {
	final PageActivity activity;

	PageReaderListener(PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReaderSizeChanged() {
		this.activity.readController.onContentUpdated();
	}
}
