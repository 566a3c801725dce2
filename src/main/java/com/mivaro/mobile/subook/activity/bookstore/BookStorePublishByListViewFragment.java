/*
 * Shows the publish section of the book store as a list: a looping banner pager in the list
 * header, then four book sections and an optional group of columns, drawn by BookstoreAdapter2.
 * createView first fills the fields from the cached banner, column and section lists, but only
 * when all three cache entries are valid. It then decides whether to fetch: with no cache and a
 * network it loads at once, with a cache and a publish refresh time over a day old it queues a
 * reload 500 ms later, and offline with no cache it shows a no-network panel. Results are applied
 * by the static onDataLoaded, which replaces banners, sections and columns, rebuilds the rows and
 * refreshes the adapter. loadingLayout and refreshView are shown one at a time and are swapped on
 * each state change.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore.BookstoreAdapter2;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;
import com.mivaro.mobile.subook.utils.view.viewpager.CycleViewPager;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookStorePublishByListViewFragment extends BaseFragment implements View.OnClickListener,
		OnRefreshCompleteListener {
	public static final String TAG = BookStorePublishByListViewFragment.class
			.getSimpleName();

	LinearLayout loadingLayout;

	PullToRefreshView refreshView;

	private View headerView;
	private View headerContainer;
	private ListView publishListView;

	BookstoreAdapter2 adapter;

	/**
	 * Rows for the adapter. buildItems swaps in a new list rather than changing this one, so the
	 * adapter must be given the list again after each rebuild.
	 */
	List<Object> items;
	List<HomeItem> banners;
	BookRankSection recommendModel;
	BookRankSection rankModel;
	BookRankSection specialModel;
	BookRankSection newbookModel;
	List<HomeItem> columns;

	boolean pending = false;

	/**
	 * Id for the next banner ImageView. It only ever increases, so ids keep counting across calls
	 * to showBanners: three banners give ids 0 to 4 the first time and 5 to 9 the next.
	 */
	private int nextViewId = 0;

	Handler handler = new PublishListHandler(this);

	/**
	 * Shared by every load. Each load wraps it in a new Thread, since a Thread can be started only
	 * once.
	 */
	Runnable loadRunnable = new PublishLoadTask(this);

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		className = app.getResources().getString(
				R.string.activity_booksrore_publish);
		View layout = inflater.inflate(
				R.layout.fragment_bookstore_publishlist, null);

		loadingLayout = (LinearLayout) layout.findViewById(R.id.loading_layout);
		refreshView = (PullToRefreshView) layout
				.findViewById(R.id.pull_refresh_view);
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);

		publishListView = (ListView) layout.findViewById(R.id.listview_publish);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_publish_header_view, null);
		headerContainer = headerView.findViewById(R.id.header_container);
		publishListView.addHeaderView(headerView);
		items = new ArrayList<Object>();
		banners = new ArrayList<HomeItem>();
		columns = new ArrayList<HomeItem>();
		ArrayList<HomeItem> bannerItems = null;
		ArrayList<HomeItem> columnItems = null;
		ArrayList<BookRankSection> bookItems = null;
		// The cached state is used only when all three entries are valid. If any one is not, every
		// field stays empty and the code below treats the fragment as having no cache.
		if (SNApplication.getInstance().isCacheValid("publish_bannerList")
				&& SNApplication.getInstance().isCacheValid(
						"publish_columnList")
				&& SNApplication.getInstance().isCacheValid(
						"publish_bookModleList")) {
			bannerItems = (ArrayList) SNApplication.getInstance().loadObject(
					"publish_bannerList");
			banners.addAll(bannerItems);
			showBanners(banners);
			columnItems = (ArrayList) SNApplication.getInstance().loadObject(
					"publish_columnList");
			columns.addAll(columnItems);
			bookItems = (ArrayList) SNApplication.getInstance().loadObject(
					"publish_bookModleList");
			// The cached section list must hold at least four entries, in the order recommend,
			// rank, special, new book. With fewer, ArrayList.get throws here.
			recommendModel = bookItems.get(0);
			rankModel = bookItems.get(1);
			specialModel = bookItems.get(2);
			newbookModel = bookItems.get(3);
			buildItems();
			loadingLayout.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
		}

		// The adapter is created after the cache branch so that it receives the items list that
		// buildItems may just have replaced.
		adapter = new BookstoreAdapter2((BaseActivity) getActivity());
		adapter.setItems(items);
		publishListView.setAdapter(adapter);

		boolean againLoad = false;
		long ts = System.currentTimeMillis();
		SNApplication.getInstance().getManager("user");
		// The check below needs more than 86,400,000 ms, which is one day, since the stored
		// publish refresh time. For example, a refresh 25 hours ago gives 90,000,000 ms and sets
		// againLoad.
		long lastTs = UserManager.getLongPref("publishRefreshLatest").longValue();
		if (ts - lastTs > 24 * 60 * 60 * 1000) {
			againLoad = true;
		}

		if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext())) {
			// bannerItems is non-null only when the cache branch ran. With a cache, a reload is
			// queued only when the data is stale, as message 0 after 500 ms. Without a cache, the
			// loading panel replaces the list and the load starts.
			if (bannerItems != null) {
				if (againLoad) {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				executeThreadIfOnline(loadingLayout, BookStorePublishByListViewFragment.this,
						new Thread(loadRunnable));
			}
		} else if (bannerItems == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            showNoNetworkError(loadingLayout, BookStorePublishByListViewFragment.this);
        }

		return layout;
	}

	@Override
	public void onClick(View v) {
		// The list is hidden again while the retry runs, so the loading panel is what the user
		// sees.
		if (R.id.reload_btn == v.getId()) {
			loadingLayout.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
			executeThreadIfOnline(loadingLayout, BookStorePublishByListViewFragment.this,
					new Thread(loadRunnable));
		}
	}

	@Override
	public final void onRefreshComplete() {
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			// While online, a pull always starts the load thread directly, whether or not data is
			// cached.
			new Thread(loadRunnable).start();
		} else {
			// Offline, the pull is ended after 500 ms by PublishNoNetworkTask instead of a load.
			refreshView.postDelayed(new PublishNoNetworkTask(this), 500);
		}
	}

	// Opens the page that belongs to the clicked banner's type
	static void openBanner(BookStorePublishByListViewFragment fragment, HomeItem item) {
		// Target types 1, 2 and 6 open a subject column, a book detail page or an in-app link
		// page. Any other type does nothing. Ids are passed as strings.
		switch (item.getTargetType()) {
		case 1: {
			Intent intent = new Intent(fragment.getActivity(), SpecialSubjectActivity.class);
			intent.putExtra("columnId", String.valueOf(item.getTargetId()));
			intent.putExtra("title", item.getName());
			intent.putExtra("templId", String.valueOf(item.getTemplId()));
			fragment.getActivity().startActivity(intent);
			break;
		}
		case 2: {
			Intent intent = new Intent(fragment.getActivity(), BookDetailActivity.class);
			intent.putExtra("bookId", String.valueOf(item.getTargetId()));
			fragment.getActivity().startActivity(intent);
			break;
		}
		case 6: {
			Intent intent = new Intent(fragment.getActivity(), InnerLinkActivity.class);
			intent.putExtra("url", item.getLinkUrl());
			intent.putExtra("title", item.getName());
			fragment.getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	static void onDataLoaded(BookStorePublishByListViewFragment fragment, ApiResponse result) {
		// Results that arrive after the fragment is destroyed are dropped, since the views below
		// may already be gone.
		if (!fragment.isDestroyed()) {
			// Whether anything is stored under the banner key decides if a failure replaces the
			// list with an error panel. This is read with loadObject, not isCacheValid.
			ArrayList cached = (ArrayList) SNApplication.getInstance().loadObject("publish_bannerList");
			if (result != null) {
				// A result code of 0 is success. The map then holds bannerList, columnList and the
				// four sections under the keys read below.
				if (result.getResult() == 0) {
					fragment.refreshView.showRefreshSuccess();
					fragment.loadingLayout.setVisibility(View.GONE);
					// removeAllViews clears any error panel left in loadingLayout from an earlier
					// failure.
					fragment.loadingLayout.removeAllViews();
					fragment.refreshView.setVisibility(View.VISIBLE);
					Map map = (Map) result.getData();
					// Removing a list from itself empties it in place, so banners and columns keep
					// the same list objects.
					fragment.banners.removeAll(fragment.banners);
					fragment.banners.addAll((List) map.get("bannerList"));
					fragment.showBanners(fragment.banners);
					fragment.recommendModel = (BookRankSection) map.get("recommendModle");
					fragment.rankModel = (BookRankSection) map.get("rankModle");
					fragment.specialModel = (BookRankSection) map.get("specialModle");
					fragment.newbookModel = (BookRankSection) map.get("newbookModle");
					fragment.columns.removeAll(fragment.columns);
					fragment.columns.addAll((List) map.get("columnList"));
					// buildItems makes a new list, so it is handed to the adapter again before
					// notifyDataSetChanged.
					fragment.buildItems();
					fragment.adapter.setItems(fragment.items);
					fragment.adapter.notifyDataSetChanged();
				} else {
					// With a non-zero code, whatever is on screen stays when anything is cached.
					// Only with nothing cached is the server message shown as a load error.
					fragment.refreshView.showRefreshFail();
					if (cached == null) {
						fragment.refreshView.setVisibility(View.GONE);
						fragment.loadingLayout.setVisibility(View.VISIBLE);
						BaseFragment.showLoadError(fragment.loadingLayout, fragment, result.getMessage(), 0);
					}
				}
			} else {
				// A null result is handled like a failure, but it shows the network error panel
				// instead.
				fragment.refreshView.showRefreshFail();
				if (cached == null) {
					fragment.refreshView.setVisibility(View.GONE);
					fragment.loadingLayout.setVisibility(View.VISIBLE);
					showNetworkError(fragment.loadingLayout, fragment);
				}
			}
		}
	}

	private void showBanners(List<HomeItem> banners) {
		// A null or empty list hides the whole banner header and leaves the pager untouched.
		if (banners == null || banners.isEmpty()) {
			headerContainer.setVisibility(View.GONE);
			return;
		}

		headerContainer.setVisibility(View.VISIBLE);
		CycleViewPager viewPager = (CycleViewPager) headerView
				.findViewById(R.id.cycle_viewpager);

		// The first and last pages are copies so that the pager can loop
		List<ImageView> bannerViews = new ArrayList<ImageView>();
		// For banners A, B and C the views are C, A, B, C, A, which is the banner count plus two.
		bannerViews.add(createBannerView(banners.get(banners.size() - 1)
				.getImagePath()));
		for (int i = 0; i < banners.size(); i++) {
			bannerViews.add(createBannerView(banners.get(i).getImagePath()));
		}
		bannerViews.add(createBannerView(banners.get(0).getImagePath()));

		viewPager.enableInfiniteLoop();
		// The pager gets both the padded views and the unpadded banner list, together with
		// bannerListener for clicks.
		viewPager.setData(bannerViews, banners, bannerListener);
		viewPager.startAutoScroll();
		viewPager.setInterval();
	}

	/**
	 * Built at field initialisation with this fragment. showBanners hands it to the pager on each
	 * call.
	 */
	private OnPageClickListener bannerListener = new PublishTabClickListener(this);

	private ImageView createBannerView(String url) {
		ImageView bannerView = (ImageView) LayoutInflater.from(getActivity())
				.inflate(R.layout.view_banner, null);
		bannerView.setId(nextViewId++);
		ImageLoader.loadPlaceholderImage((BaseActivity) getActivity(), url,
				bannerView);

		return bannerView;
	}

	final void buildItems() {
		List<Object> items = new ArrayList<Object>();

		// All four sections are added even when null, always as the first four rows and in this
		// order.
		items.add(recommendModel);
		items.add(rankModel);
		items.add(specialModel);
		items.add(newbookModel);

		// All columns go in as one row that holds the whole list, and only when there is at least
		// one: three columns give five rows, none gives four.
		if (columns.size() > 0) {
			items.add(columns);
		}

		// The field is replaced, not changed, so callers must pass the new list to the adapter.
		this.items = items;
		new StringBuilder("setData(): mList = ").append(this.items);
		new StringBuilder("setData(): mList.size() = ").append(this.items.size());
	}
}
