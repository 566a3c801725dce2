/*
 * Shows the book store ranking sections in a list through RankListAdapter, showing cached sections
 * first and fetching fresh ones in the background. createView fills items from the
 * bookStore_rankList cache when it is valid. It then loads at once if there is a network and no
 * cache, queues message 0 on the handler after 500 ms if the stored rank refresh time is over a
 * day old, or shows a no-network panel when offline with nothing cached. onDataLoaded applies each
 * result to the same items list the adapter holds. Pull-to-refresh and the reload button run
 * loadRunnable again.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore.RankListAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BookStoreRankFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshCompleteListener {

	LinearLayout loadingLayout;

	PullToRefreshView refreshView;

	private ListView listView;

	RankListAdapter adapter;

	/**
	 * The adapter is built around this list, so updates change it in place and never replace it.
	 */
	ArrayList<BookRankSection> items;

	boolean refreshing = false;

	Handler handler = new RankHandler(this);

	Runnable loadRunnable = new RankLoadTask(this);

	static void onDataLoaded(BookStoreRankFragment fragment, ApiResponse result) {
		if (!fragment.isDestroyed()) {
			// Only whether anything is stored under the rank key decides if a failure replaces the
			// list with an error panel.
			ArrayList cached = (ArrayList) SNApplication.getInstance().loadObject("bookStore_rankList");
			if (result != null) {
				if (result.getResult() == 0) {
					fragment.refreshView.showRefreshSuccess();
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.loadingLayout.removeAllViews();
					fragment.refreshView.setVisibility(View.VISIBLE);
					// Emptying and refilling the list in place keeps the adapter's reference
					// valid. The data from getData must be a list of sections.
					fragment.items.removeAll(fragment.items);
					fragment.items.addAll((List) result.getData());
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.refreshView.showRefreshFail();
					if (cached == null) {
						fragment.refreshView.setVisibility(View.GONE);
						fragment.loadingLayout.setVisibility(View.VISIBLE);
						// The server's message is shown only when there is no cached list to fall
						// back on.
						BaseFragment.showLoadError(fragment.loadingLayout, fragment, result.getMessage(), 0);
					}
				}
			} else {
				// A null result means no response arrived. With nothing cached, the network error
				// panel is shown instead of the list.
				fragment.refreshView.showRefreshFail();
				if (cached == null) {
					fragment.refreshView.setVisibility(View.GONE);
					fragment.loadingLayout.setVisibility(View.VISIBLE);
					showNetworkError(fragment.loadingLayout, fragment);
				}
			}
		}
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		className = app.getResources().getString(
				R.string.activity_booksrore_rank);
		View layout = inflater.inflate(R.layout.fragment_bookstore_rank, null);

		refreshView = (PullToRefreshView) layout
				.findViewById(R.id.pull_refresh_view);
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);

		listView = (ListView) layout.findViewById(R.id.fragment_bookstore_rank_list);

		items = new ArrayList<BookRankSection>();
		ArrayList<BookRankSection> listItems = null;
		// With a valid cache the list is shown at once. loadingLayout is not looked up until after
		// this branch.
		if (SNApplication.getInstance().isCacheValid("bookStore_rankList")) {
			listItems = (ArrayList) SNApplication.getInstance().loadObject(
					"bookStore_rankList");
			items.addAll(listItems);
			refreshView.setVisibility(View.VISIBLE);
		}

		adapter = new RankListAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		loadingLayout = (LinearLayout) layout.findViewById(R.id.loading_layout);

		boolean againLoad = false;
		long ts = System.currentTimeMillis();
		SNApplication.getInstance().getManager("user");
		long lastTs = UserManager.getLongPref("rankRefreshLatest").longValue();
		// 86,400,000 ms is one day, so a refresh 25 hours ago (90,000,000 ms) counts as stale and
		// sets againLoad.
		if (ts - lastTs > 24 * 60 * 60 * 1000) {
			againLoad = true;
		}

		if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext())) {
			// listItems is non-null only when the cache was used, so a stale cache gets a delayed
			// reload instead of the loading panel.
			if (listItems != null) {
                if (againLoad)
                    handler.sendEmptyMessageDelayed(0, 500);
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				executeThreadIfOnline(loadingLayout, BookStoreRankFragment.this,
						new Thread(loadRunnable));
			}
        } else if (listItems == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            showNoNetworkError(loadingLayout, BookStoreRankFragment.this);
        }

		return layout;
	}

	@Override
	public void onClick(View v) {
		if (R.id.reload_btn == v.getId()) {
			// Unlike the initial load, the retry leaves the visibility of both views as it is and
			// hands a fresh Thread to executeThreadIfOnline.
			executeThreadIfOnline(loadingLayout, BookStoreRankFragment.this,
					new Thread(loadRunnable));
		}
	}

	@Override
	public final void onRefreshComplete() {
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			// Pull-to-refresh starts a new Thread on the shared runnable. Offline,
			// RankNoNetworkTask ends the pull after 500 ms.
			new Thread(loadRunnable).start();
		} else {
			refreshView.postDelayed(new RankNoNetworkTask(this), 500);
		}
	}

}
