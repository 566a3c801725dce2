/*
 * Watches the scroll position of the paged chapter list. It loads the next page when the end is
 * reached and the previous page when the list rests at the top. It keeps the page seek bar and its
 * "page/total" tip in step, sharing stopPage, loadingPage and the page counters with the loader
 * runnables.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class ContentScrollListener implements AbsListView.OnScrollListener {
	final ContentFragment fragment;

	ContentScrollListener(ContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Offline with a remote book, the footer only shows a network error or is cleared, and no
		// loading starts.
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.isLocal) {
			if (fragment.footerView.getVisibility() == View.VISIBLE) {
				fragment.footerView.hideFooterText();
				fragment.footerView.hideProgress();
			} else {
				fragment.footerView.setFooterText(R.string.networkerror);
				fragment.footerView.hideProgress();
			}
		} else {
			// When the last item is visible, pages remain and no load is running, the next page is
			// fetched on a background thread.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0 && fragment.currentPage < fragment.pageCount
					&& !fragment.stopPage) {
				fragment.footerView.setFooterText(R.string.loading);
				fragment.footerView.showProgress();
				// stopPage is set before the thread starts, so later scroll events do not start
				// duplicate loads.
				fragment.stopPage = true;
				new Thread(fragment.contentLoader).start();
			}
			// headerH and footerH record the first visible index and total count for the
			// top-of-list check when scrolling stops.
			fragment.headerH = firstVisibleItem;
			fragment.footerH = totalItemCount;
			// The seek update is skipped while a seek drag sets loadingPage. Example: nextPage 3,
			// first visible 10 and 8 visible give (100 + 18) / 50 + 1 = 3.
			if (!fragment.loadingPage) {
				// Each page of the list holds 50 chapters.
				fragment.firstPage = (50 * (fragment.nextPage - 1)
						+ firstVisibleItem + visibleItemCount) / 50 + 1;
				// Progress is 0-based, and the tip clamps firstPage to pageCount.
				fragment.chapterSeek.setProgress(fragment.firstPage - 1);
				fragment.chapterTip
						.setText(new StringBuilder()
								.append(fragment.firstPage > fragment.pageCount ? fragment.pageCount
										: fragment.firstPage).append("/")
								.append(fragment.pageCount).toString());
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// State 1 is a touch scroll, which cancels the hide and shows the seek bar; state 0 is
		// idle, which schedules the hide after 2 seconds.
		switch (scrollState) {
		case 1:
			fragment.listView.removeCallbacks(fragment.hideAnimation);
			fragment.showSeekBar();
			break;

		case 0:
			fragment.listView.postDelayed(fragment.hideAnimation, 2000L);
			// At rest on the first row with earlier pages present and no load running, a loading
			// header is added and the previous page is fetched. This also requires network or a
			// local book.
			if (fragment.headerH == 0 && fragment.footerH > 0
					&& fragment.nextPage > 1 && !fragment.stopPage
					&& (DeviceUtils.isNetworkAvailable(SNApplication
							.getInstance().getApplicationContext()) || fragment.isLocal)) {
				fragment.listView.addHeaderView(fragment.headerView);
				fragment.headerView.setFooterText(R.string.loading);
				fragment.headerView.showProgress();
				new Thread(fragment.prevRunnable).start();
			}
		}

	}
}
