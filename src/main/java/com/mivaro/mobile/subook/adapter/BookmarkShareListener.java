/*
 * Shares a bookmark's book when its share button is tapped, after logging the click through
 * LayoutStatsUtils. With showDetails set, it shares a book page link built from the mobile base
 * URL; otherwise it shares the excerpt together with its online id.
 */
package com.mivaro.mobile.subook.adapter;

import android.app.Activity;
import android.view.View;

import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

final class BookmarkShareListener implements View.OnClickListener {
	final BookmarkAdapter adapter;
	final Bookmark bookmark;

	BookmarkShareListener(final BookmarkAdapter adapter,
			final Bookmark bookmark) {
		this.adapter = adapter;
		this.bookmark = bookmark;
	}

	@Override
	public final void onClick(final View v) {
		LayoutStatsUtils.reportClickNumber("", "200504", "");
		// Local books get no cover URL; every other book gets one built from its book id.
		final String cover = bookmark.getBookType() == ReadType.LOCAL.code ? null
				: LayoutStatsUtils.buildCoverUrl(bookmark.getBookId());
		if (adapter.showDetails) {
			final StringBuffer sb = new StringBuffer(EnvConfig.mobileBaseUrl);
			sb.append("share/book/").append(bookmark.getBookId())
					.append(".htm?fromSource=100000");
			// The adapter's context must be an Activity, or this cast throws ClassCastException.
			ShareHelper.shareCustom((Activity) adapter.context,
					bookmark.getBookTitle(), bookmark.getContent(), cover,
					sb.toString(), 0, (int) bookmark.getBookId());
		} else {
			ShareHelper.shareBookExcerpt((Activity) adapter.context,
					bookmark.getBookTitle(), bookmark.getContent(), cover,
					(int) bookmark.getBookId(), (int) bookmark.getOnlineId());
		}
	}
}
