/*
 * Reports the tapped grid cell's drawable ID to the dialog's listener, unboxing the adapter's
 * Integer; the dialog stays open after this tap.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;
import android.widget.AdapterView;

final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	final BackgroundChangeDialog dialog;
	final BackgroundAdapter adapter;

	BackgroundItemClickListener(BackgroundChangeDialog backgroundChangeDialog, BackgroundAdapter backgroundAdapter) {
		dialog = backgroundChangeDialog;
		adapter = backgroundAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.listener.onBackgroundSelected(adapter.getItem(position));
	}
}
