/*
 * Maps the three bookshelf buttons to operation codes for the callback: moveToBt gives 0, deleteBt
 * 1, shareBt 2.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.view.View;

import com.mivaro.mobile.subook.R;

final class BookshelfOperateClickListener implements View.OnClickListener {
	final SingleBookshelfOperateDialog dialog;

	BookshelfOperateClickListener(SingleBookshelfOperateDialog singleBookshelfOperateDialog) {
		dialog = singleBookshelfOperateDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.callback != null) {
			if (v.getId() == R.id.moveToBt) {
				dialog.callback.onSelect(0);
			} else if (v.getId() == R.id.deleteBt) {
				dialog.callback.onSelect(1);
			} else if (v.getId() == R.id.shareBt) {
				dialog.callback.onSelect(2);
			}
		}
		// Runs even without a callback or for an unmatched view, so any tap closes the dialog.
		dialog.dismissAllowingStateLoss();
	}
}
