/*
 * Copies the selected text view's text to the clipboard and then closes the copy popup.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class BookDetailRefreshClickListener implements View.OnClickListener {

	private final BookDetailActivity activity;

	BookDetailRefreshClickListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// 拷贝内容到剪切板
		if (activity.selectedTextView != null) {
			// Copies only when a text view is selected, but the popup is dismissed either way.
			activity.clipboardManager.setText(activity.selectedTextView.getText().toString());
		}
		activity.dismissCopyPopup();
	}

}
