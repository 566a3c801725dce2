/*
 * Callback that SNReaderView invokes after it reallocates its page bitmaps on a height change.
 */
package com.mivaro.mobile.subook.core.view;

public interface OnSizeChangedListener {
	void onReaderSizeChanged();
}
