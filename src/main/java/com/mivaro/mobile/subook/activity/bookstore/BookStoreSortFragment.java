/*
 * Shows book categories through SortListAdapter, with the same cache-first loading as the other
 * store lists. Each element of categories is itself a list of CategoryGroup. createView fills
 * categories from the bookStore_sortList cache when it is valid. It then loads at once when online
 * with no cache, queues message 0 on the handler after 500 ms when the stored sort refresh time is
 * over a day old, and shows a no-network panel when offline with nothing cached. onDataLoaded
 * replaces the contents of categories with the payload of a successful result and tells the
 * adapter.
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
import com.mivaro.mobile.subook.adapter.bookstore.SortListAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.CategoryGroup;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;

import java.util.ArrayList;

public class BookStoreSortFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshCompleteListener {

	LinearLayout loadingLayout;

	PullToRefreshView refreshView;

	private ListView listView;

	SortListAdapter adapter;

	/**
	 * The adapter holds this object, so after createView it is only emptied and refilled, never
	 * reassigned.
	 */
	ArrayList<ArrayList<CategoryGroup>> categories;

	boolean refreshing = false;

	Handler handler = new SortHandler(this);

	Runnable loadRunnable = new SortLoadTask(this);

	static void onDataLoaded(BookStoreSortFragment fragment, ApiResponse result) {
		if (!fragment.isDestroyed()) {
			// Only whether anything is stored under the sort key decides if a failure replaces the
			// list with an error panel.
			ArrayList cached = (ArrayList) SNApplication.getInstance().loadObject("bookStore_sortList");
			if (result != null) {
				if (result.getResult() == 0) {
					fragment.refreshView.showRefreshSuccess();
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.loadingLayout.removeAllViews();
					fragment.refreshView.setVisibility(View.VISIBLE);
					fragment.categories.removeAll(fragment.categories);
					// The data here is read with getPayload and must be a list of lists of
					// CategoryGroup.
					fragment.categories.addAll((ArrayList) result.getPayload());
					fragment.adapter.notifyDataSetChanged();
				} else {
					fragment.refreshView.showRefreshFail();
					// A server error shows the returned message only when nothing is cached.
					// Otherwise the cached categories stay visible.
					if (cached == null) {
						fragment.refreshView.setVisibility(View.GONE);
						fragment.loadingLayout.setVisibility(View.VISIBLE);
						BaseFragment.showLoadError(fragment.loadingLayout, fragment, result.getMessage(), 0);
					}
				}
			} else {
				// A null result is treated as no response and leads to the network error panel,
				// again only without a cache.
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
				R.string.activity_booksrore_sort);
		View layout = inflater.inflate(R.layout.fragment_bookstore_sort, null);

		refreshView = (PullToRefreshView) layout
				.findViewById(R.id.pull_refresh_view);
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);

		listView = (ListView) layout.findViewById(R.id.fragment_bookstore_sort_list);

		categories = new ArrayList<ArrayList<CategoryGroup>>();
		ArrayList<ArrayList<CategoryGroup>> listItems = null;
		// With a valid cache the categories are shown at once, before any load starts.
		if (SNApplication.getInstance().isCacheValid("bookStore_sortList")) {
			listItems = (ArrayList) SNApplication.getInstance().loadObject(
					"bookStore_sortList");
			categories.addAll(listItems);
			refreshView.setVisibility(View.VISIBLE);
		}

		adapter = new SortListAdapter(getActivity(), categories);
		listView.setAdapter(adapter);

		loadingLayout = (LinearLayout) layout.findViewById(R.id.loading_layout);

		boolean againLoad = false;
		long ts = System.currentTimeMillis();
		SNApplication.getInstance().getManager("user");
		long lastTs = UserManager.getLongPref("sortRefreshLatest").longValue();
		// The reload threshold is one day, 86,400,000 ms. A refresh 30 hours ago gives 108,000,000
		// ms and sets againLoad.
		if (ts - lastTs > 24 * 60 * 60 * 1000) {
			againLoad = true;
		}

		if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext())) {
			// A stale cache gets a delayed reload while staying on screen. No cache means the
			// loading panel and an immediate load.
			if (listItems != null) {
                if (againLoad)
                    handler.sendEmptyMessageDelayed(0, 500);
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				executeThreadIfOnline(loadingLayout, BookStoreSortFragment.this,
						new Thread(loadRunnable));
			}
        } else if (listItems == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            showNoNetworkError(loadingLayout, BookStoreSortFragment.this);
        }

		return layout;
	}

	@Override
	public void onClick(View v) {
		if (R.id.reload_btn == v.getId()) {
			// Each retry wraps the shared runnable in a new Thread, because a started Thread
			// cannot be reused.
			executeThreadIfOnline(loadingLayout, BookStoreSortFragment.this,
					new Thread(loadRunnable));
		}
	}

	@Override
	public final void onRefreshComplete() {
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			// Offline, SortNoNetworkTask ends the pull after 500 ms instead of loading.
			new Thread(loadRunnable).start();
		} else {
			refreshView.postDelayed(new SortNoNetworkTask(this), 500);
		}
	}

}
