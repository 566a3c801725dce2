/*
 * Holds one entry in the font picker: its typeface, display name, settings key, and a selected
 * flag that starts as false.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.graphics.Typeface;

/**
 * 字体项
 */
public final class FontItem {
	Typeface typeface;
	String fontName;
	String fontKey;
	private boolean selected = false;

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final String getFontName() {
		return this.fontName;
	}

	public final boolean isSelected() {
		return this.selected;
	}
}
