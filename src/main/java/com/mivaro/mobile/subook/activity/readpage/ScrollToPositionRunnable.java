/*
 * Scrolls the chapter list to a fixed position given at construction, when posted.
 */
package com.mivaro.mobile.subook.activity.readpage;

final class ScrollToPositionRunnable implements Runnable {

	final ContentFragment fragment;
	final int position;

	ScrollToPositionRunnable(ContentFragment fragment, int pos) {
		this.fragment = fragment;
		position = pos;
	}

	@Override
	public final void run() {
		fragment.listView.setSelection(position);
	}

}
