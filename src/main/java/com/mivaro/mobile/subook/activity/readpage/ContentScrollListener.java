package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;
import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * Scroll listener that loads the next page at the bottom, the previous page at the top, and keeps
 * the pager label in step.
 */
final class ContentScrollListener implements AbsListView.OnScrollListener {
	final ContentFragment fragment;

	ContentScrollListener(ContentFragment cfragment) {
		fragment = cfragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext()) && !fragment.offlineMode) {
			// When offline, a visible footer is cleared, and otherwise the bar gets the network
			// error text. It is hidden in both cases.
			if (fragment.footerView.getVisibility() == View.VISIBLE) {
				fragment.loadingBar.clear();
				fragment.loadingBar.hide();
			} else {
				fragment.loadingBar.setText(R.string.networkerror);
				fragment.loadingBar.hide();
			}
		} else {
			// Starts a load only when the last item is visible, the list is not empty, more pages
			// remain and no load is running.
			if (firstVisibleItem + visibleItemCount == totalItemCount
					&& totalItemCount > 0 && fragment.currentPage < fragment.totalPages
					&& !fragment.loading) {
				fragment.loadingBar.setText(R.string.loading);
				fragment.loadingBar.show();
				new Thread(fragment.loadRunnable).start();
			}
			fragment.firstVisibleItem = firstVisibleItem;
			// Stores the total item count rather than the last visible index. The top check at
			// idle only needs it to be above zero.
			fragment.lastVisibleItem = totalItemCount;
			if (!fragment.seeking) {
				// Each page of the list holds 50 chapters.
				fragment.visiblePage = (50 * (fragment.loadedPage - 1)
						+ firstVisibleItem + visibleItemCount) / 50 + 1;
				fragment.pageSeek.setProgress(fragment.visiblePage - 1);
				fragment.pageNumText
						.setText(new StringBuilder()
								.append(fragment.visiblePage > fragment.totalPages ? fragment.totalPages
										: fragment.visiblePage).append("/")
								.append(fragment.totalPages).toString());
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		switch (scrollState) {
		// The value 1 is SCROLL_STATE_TOUCH_SCROLL. A user drag cancels the pending hide and
		// closes popups.
		case 1:
			fragment.listView.removeCallbacks(fragment.hideRunnable);
			ContentFragment.dismissPopups(fragment);
			break;

		// The value 0 is SCROLL_STATE_IDLE. Going back to an earlier page is tried only once
		// scrolling stops at the top.
		case 0:
			fragment.listView.postDelayed(fragment.hideRunnable, 2000L);
			if (fragment.firstVisibleItem == 0 && fragment.lastVisibleItem > 0
					&& fragment.loadedPage > 1 && !fragment.loading
					&& (DeviceUtils.isNetworkAvailable(SNApplication
							.getInstance().getApplicationContext()) || fragment.offlineMode)) {
				// The header is added before the earlier page loads, so the spinner shows above
				// the first item.
				fragment.listView.addHeaderView(fragment.loadingHeader);
				fragment.loadingHeader.setText(R.string.loading);
				fragment.loadingHeader.show();
				new Thread(fragment.prevRunnable).start();
			}
		}

	}
}
