/*
 * Holds a popup image's label, bitmap and selection flag, set through setData, and on click hands
 * them to the reader, then closes the popup and the controls.
 */
package com.mivaro.mobile.subook.core.reader;

import android.graphics.Bitmap;
import android.view.View;

public final class ReaderClickListener implements View.OnClickListener {
	final ReaderPresenter reader;
	String label;
	Bitmap image;
	boolean selected;

	public ReaderClickListener(ReaderPresenter reader) {
		this.reader = reader;

		label = null;
		image = null;
	}

	public final void setData(String label, Bitmap bitmap, boolean selected) {
		this.label = label;
		image = bitmap;
		this.selected = selected;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's id is passed through so the reader can tell which button was pressed.
		int imageId = v.getId();

		reader.saveAndShareImage(label, image, imageId, selected);
		reader.controllerView.dismissImgPopup();

		reader.hideControls();
	}
}
