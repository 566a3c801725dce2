/*
 * Reloads the chapter list content when the retry view is clicked.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final ContentFragment fragment;

	ReloadClickListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.loadContent();
	}
}
