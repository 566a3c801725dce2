/*
 * Forwards list taps to the dialog's callback and ignores position 0; the callback must be set, as
 * it is not null-checked.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;
import android.widget.AdapterView;

final class BuyBookItemClickListener implements AdapterView.OnItemClickListener {
	final BuyBookAndReadDialog dialog;

	BuyBookItemClickListener(BuyBookAndReadDialog buyBookAndReadDialog) {
		dialog = buyBookAndReadDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			dialog.callback.onPositionSelected(position);
		}
	}
}
