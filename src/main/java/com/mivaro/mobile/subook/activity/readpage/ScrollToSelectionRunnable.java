/*
 * Scrolls the chapter list to the fragment's current pageOffset, read when it runs rather than
 * when it was created.
 */
package com.mivaro.mobile.subook.activity.readpage;

final class ScrollToSelectionRunnable implements Runnable {
	final ContentFragment fragment;

	ScrollToSelectionRunnable(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.listView.setSelection(fragment.pageOffset);
	}
}
