/*
 * Hides the critics title while ads are shown and shows it again when they are hidden, but only
 * once the activity has marked critics as shown.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

final class BookDetailAdVisibilityListener implements LoadingCallback {

	private final BookDetailActivity activity;

	BookDetailAdVisibilityListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void showAds() {
		// When critics have not been shown, ad changes leave the title's visibility untouched.
		if (activity.criticsShown) {
			activity.criticsTitleLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void hideAds() {
		if (activity.criticsShown) {
			activity.criticsTitleLayout.setVisibility(View.VISIBLE);
		}
	}

}
