/*
 * Callback fired when a touch lands on a highlight's lines.
 */
package com.mivaro.mobile.subook.core;

public interface HighlightListener {
	public void onHighlightClick(Highlight highlight);
}
