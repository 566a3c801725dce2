/*
 * Opens a video's link URL by sending an ACTION_VIEW intent, so whichever app handles that URL
 * shows it. A click statistic is reported first.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivaro.mobile.subook.book.VideoInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class BookDetailLinkClickListener implements View.OnClickListener {

	private final BookDetailActivity activity;
	private final VideoInfo link;

	BookDetailLinkClickListener(BookDetailActivity act, VideoInfo linkUrl) {
		activity = act;
		link = linkUrl;
	}

	@Override
	public final void onClick(View v) {
		LayoutStatsUtils.reportClickNumber("", "172101", "");

		// The URL comes from the VideoInfo captured at construction, not from the clicked view.
		Uri uri = Uri.parse(link.getLinkUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
