/*
 * Closes the dialog that BackgroundChangeDialog.show() stored, so show() must have run first, then
 * calls the listener's onAlbumSelected.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
	final BackgroundChangeDialog dialog;

	AlbumClickListener(BackgroundChangeDialog backgroundChangeDialog) {
		dialog = backgroundChangeDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dialog.dismissAllowingStateLoss();
		dialog.listener.onAlbumSelected();
	}
}
