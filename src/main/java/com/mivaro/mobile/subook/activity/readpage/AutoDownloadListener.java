/*
 * Saves the checked state of a toggle as the auto-download-font setting of the owning
 * PageFontActivity, each time the user changes it.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.widget.CompoundButton;

final class AutoDownloadListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final PageFontActivity activity;

	AutoDownloadListener(PageFontActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton,
			boolean isChecked) {
		this.activity.settings.setAutoDownloadFont(isChecked);
	}
}
