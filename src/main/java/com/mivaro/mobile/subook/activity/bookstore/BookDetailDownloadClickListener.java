/*
 * On a click, reports a click statistic and then starts a MovieSupportTask for the detail
 * activity.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.view.View;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BookDetailDownloadClickListener implements View.OnClickListener {

	private final BookDetailActivity activity;

	BookDetailDownloadClickListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		// Sends a fixed event code with empty extra fields.
		LayoutStatsUtils.reportClickNumber("", "171902", "");
		new MovieSupportTask(activity).execute();
	}

}
