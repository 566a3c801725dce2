/*
 * Click handler that leaves the search screen for the web search list. It records the click and
 * builds the search-list URL, adding the adapter's keyword when there is one. It then opens that
 * URL in BookDetailWebActivity and finishes the current activity.
 */
package com.mivaro.mobile.subook.adapter.bookadapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class SearchWebClickListener implements View.OnClickListener {
	final BookSearchAdapter adapter;

	SearchWebClickListener(BookSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		LayoutStatsUtils.reportClickNumber("", "110209", "");
		String url = EnvConfig.searchListUrl;
		// An empty or null keyword keeps the bare search-list URL.
		if (!TextUtils.isEmpty(this.adapter.keyword)) {
			// The keyword is percent-encoded before it is appended to the URL.
			url += "&keywords=" + Uri.encode(this.adapter.keyword);
		}
		Intent intent = new Intent(adapter.context, BookDetailWebActivity.class);
		intent.putExtra("url", url);
		adapter.context.startActivity(intent);
		// The web page is started before the finish, so it replaces this screen. The context must
		// be an Activity for the cast to succeed.
		if (adapter.context != null) {
			((Activity) adapter.context).finish();
		}
	}
}
