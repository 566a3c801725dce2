/*
 * Bookstore home fragment showing a banner carousel as the list header and, below it, four ranked
 * book sections plus a column list. createView fills the screen from the application cache when
 * all three cache entries are valid, then chooses between doing nothing, a delayed background
 * refresh through the handler, and a foreground load behind the loading view. The static
 * handleLoadResult takes the fragment explicitly: it replaces banners and columns, rebuilds items
 * through setData and pushes them to the adapter. openBannerItem maps a banner to the screen it
 * opens.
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
import com.mivaro.mobile.subook.adapter.bookstore.BookstoreAdapter;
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

public class BookStoreCreatorByListViewFragment extends BaseFragment
		implements View.OnClickListener, OnRefreshCompleteListener {

	private static final String TAG = BookStoreCreatorByListViewFragment.class
			.getSimpleName();

	LinearLayout loadingLayout;
	PullToRefreshView refreshView;

	private ListView listView;
	List<Object> items;
	BookstoreAdapter adapter;

	boolean hasLoaded = false;
	/**
	 * Id counter for banner image views; it keeps increasing across refreshes and is never reset.
	 */
	private int nextViewId = 0;

	Handler handler = new BookListFragmentHandler(this);

	// 首页图书列表更新运行线程
	Runnable refreshTask = new BookListLoadRunnable(this);

	private OnPageClickListener bannerPageListener = new BookListItemClickListener(
			this);
	private View bannerHeader;
	private View bannerContainer;
	List<HomeItem> banners;// 首页banner列表
	BookRankSection recommendModel;// 首页精品推荐列表
	BookRankSection boyModel;// 首页男生必看列表
	BookRankSection girlModel;// 首页女生必看列表
	BookRankSection newBookModel;// 首页新书抢购列表
	List<HomeItem> columns;// 编辑专栏列表

	/**
	 * Inflates one banner image, gives it the next id and starts loading url with a placeholder;
	 * the cast requires the host activity to be a BaseActivity.
	 */
	private ImageView createBannerView(String url) {
		ImageView iv = (ImageView) LayoutInflater.from(getActivity()).inflate(
				R.layout.view_banner, null);
		iv.setId(nextViewId++);
		ImageLoader.loadPlaceholderImage((BaseActivity) getActivity(), url, iv);
		return iv;
	}

	// 按banner的类型打开专题、图书详情或内部链接页面
	static void openBannerItem(BookStoreCreatorByListViewFragment fragment, HomeItem item) {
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
			intent.putExtra("title", item.getDisplayName());
			fragment.getActivity().startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	// 处理首页数据的加载结果，失败且无缓存时显示错误界面
	static void handleLoadResult(BookStoreCreatorByListViewFragment fragment, ApiResponse result) {
		// Results that arrive after the fragment is destroyed are dropped, so no view is touched.
		if (!fragment.isDestroyed()) {
			// Used only to decide whether a failure may hide the list: with a cached banner list,
			// a failed refresh just shows the fail state over the old content.
			ArrayList cachedBannerList = (ArrayList) SNApplication.getInstance().loadObject("creator_bannerList");
			if (result != null) {
				// Result code 0 means success. The payload map keys must match exactly as written,
				// for example recommendModle.
				if (result.getResult() == 0) {
					fragment.refreshView.showRefreshSuccess();
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.loadingLayout.removeAllViews();
					fragment.refreshView.setVisibility(View.VISIBLE);
					Map map = (Map) result.getPayload();
					// Each list is emptied in place, so the same list objects stay in use.
					fragment.banners.removeAll(fragment.banners);
					fragment.columns.removeAll(fragment.columns);
					fragment.banners.addAll((List) map.get("bannerList"));
					fragment.showBanners(fragment.banners);
					fragment.columns.addAll((List) map.get("columnList"));
					fragment.recommendModel = (BookRankSection) map.get("recommendModle");
					fragment.boyModel = (BookRankSection) map.get("boyModle");
					fragment.girlModel = (BookRankSection) map.get("girlModle");
					fragment.newBookModel = (BookRankSection) map.get("newbookModle");
					fragment.setData();
					fragment.adapter.setItems(fragment.items);
					fragment.adapter.notifyDataSetChanged();
				} else {
					// A non-zero code shows the server message only when no cache exists; a null
					// result shows the network error instead.
					fragment.refreshView.showRefreshFail();
					if (cachedBannerList == null) {
						fragment.refreshView.setVisibility(View.GONE);
						fragment.loadingLayout.setVisibility(View.VISIBLE);
						BaseFragment.showLoadError(fragment.loadingLayout, fragment, result.getMessage(), 0);
					}
				}
			} else {
				fragment.refreshView.showRefreshFail();
				if (cachedBannerList == null) {
					fragment.refreshView.setVisibility(View.GONE);
					fragment.loadingLayout.setVisibility(View.VISIBLE);
					showNetworkError(fragment.loadingLayout, fragment);
				}
			}
		}
	}

	private void showBanners(List<HomeItem> banners) {
		// A null or empty list hides the whole header container and returns early, leaving any
		// earlier pager content as it was.
		if (banners == null || banners.isEmpty()) {
			bannerContainer.setVisibility(View.GONE);
			return;
		}
		bannerContainer.setVisibility(View.VISIBLE);
		CycleViewPager banner = (CycleViewPager) bannerHeader
				.findViewById(R.id.cycle_viewpager);
		// The pager gets padded views for looping: a copy of the last banner first and a copy of
		// the first banner last. For example, banners A,B,C give views C,A,B,C,A, while the data
		// list stays A,B,C.
		List<ImageView> views = new ArrayList<ImageView>();
		views.add(createBannerView(banners.get(banners.size() - 1)
				.getImagePath()));
		for (int i = 0; i < banners.size(); i++) {
			views.add(createBannerView(banners.get(i).getImagePath()));
		}
		views.add(createBannerView(banners.get(0).getImagePath()));
		banner.enableInfiniteLoop();
		banner.setData(views, banners, bannerPageListener);
		banner.startAutoScroll();
		banner.setInterval();
	}

	/**
	 * Rows are built in a fixed order: the recommended, boy, girl and new book sections, then the
	 * column list as one row, and only when it holds at least two entries. A section is added even
	 * when it is null.
	 */
	final void setData() {
		List<Object> list = new ArrayList<Object>();
		list.add(recommendModel);
		list.add(boyModel);
		list.add(girlModel);
		list.add(newBookModel);
		if (columns.size() >= 2) {
			list.add(columns);
		}

		// items is replaced, not changed in place, so it must be handed to the adapter again, as
		// handleLoadResult does.
		items = list;

		new StringBuilder().append("setData(): mList = ").append(items)
				.toString();
		new StringBuilder().append("setData(): mList.size() = ")
				.append(items.size()).toString();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		boolean cacheValid = false;
		className = app.getResources().getString(R.string.activity_booksrore_creator);
		View root = inflater.inflate(R.layout.fragment_bookstore_creator_bylist,
				null);

		loadingLayout = (LinearLayout) root.findViewById(R.id.loading_layout);

		refreshView = (PullToRefreshView) root
				.findViewById(R.id.pull_refresh_view);
		refreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		refreshView.setOnRefreshListener(this);

		listView = (ListView) root.findViewById(R.id.listview_creator);
		bannerHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_publish_header_view, null);
		bannerContainer = bannerHeader.findViewById(R.id.header_container);

		listView.addHeaderView(bannerHeader);

		items = new ArrayList<Object>();
		banners = new ArrayList<HomeItem>();
		columns = new ArrayList<HomeItem>();
		// 在缓存中读取三类数据 ：banners，columns，models的信息
		if (SNApplication.getInstance().isCacheValid("creator_bannerList")
				&& SNApplication.getInstance().isCacheValid(
						"creator_columnList")
				&& SNApplication.getInstance().isCacheValid(
						"creator_bookModleList")) {
			// Reached only when all three cache keys are valid. The section list is read by index
			// 0 to 3 in recommended, boy, girl, new book order, so it needs at least four entries.
			cacheValid = true;
			ArrayList<HomeItem> cachedBannerList = (ArrayList<HomeItem>) SNApplication
					.getInstance().loadObject("creator_bannerList");
			banners.addAll(cachedBannerList);
			showBanners(banners);
			ArrayList<HomeItem> cachedcolumnList = (ArrayList<HomeItem>) SNApplication
					.getInstance().loadObject("creator_columnList");
			columns.addAll(cachedcolumnList);
			ArrayList<BookRankSection> cachedbookrankList = (ArrayList<BookRankSection>) SNApplication
					.getInstance().loadObject("creator_bookModleList");
			this.recommendModel = (BookRankSection) cachedbookrankList.get(0);
			this.boyModel = (BookRankSection) cachedbookrankList.get(1);
			this.girlModel = (BookRankSection) cachedbookrankList.get(2);
			this.newBookModel = (BookRankSection) cachedbookrankList.get(3);
			setData();
			refreshView.setVisibility(View.VISIBLE);

		}

		// Created after the cache step, so the adapter starts with either the cached rows or an
		// empty list.
		adapter = new BookstoreAdapter((BaseActivity) this.getActivity());
		adapter.setItems(items);
		listView.setAdapter(adapter);

		long lastestRefreshTime = System.currentTimeMillis();
		SNApplication.getInstance().getManager("user");
		// For example, a refresh saved 25 hours ago gives a difference above 86,400,000 ms, so
		// _timeOut is true.
		boolean _timeOut = (lastestRefreshTime - UserManager.getLongPref("creatorRefreshLatest")
				.longValue()) > 24 * 60 * 60 * 1000L;

		// Offline with a cache shows the cached content, and offline without one shows the
		// no-network error. Online with a cache refreshes in the background only when the last
		// refresh is over a day old; online without one shows the loading view and starts the
		// refresh thread.
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())){

			// no network and invalid cache
			if (!cacheValid) {
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}

		}else{
			// network available and valid cache
			if (cacheValid) {
				// 缓存超过一天时触发后台更新
				if (_timeOut) {
					handler.sendEmptyMessageDelayed(0, 500L);
				}

			} else {
				// network available and invalid cache
				loadingLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				executeThreadIfOnline(this.loadingLayout, this, new Thread(refreshTask));
			}

		}

		return root;
	}

	@Override
	public final void onRefreshComplete() {
		// A pull-to-refresh without network ends through a runnable posted 500 ms later. With
		// network the refresh runs directly on a new thread.
		if (!DeviceUtils.isNetworkAvailable(getActivity())) {
			refreshView.postDelayed(new BookListNoNetworkRunnable(this), 500L);
		} else {
			// 如果有网络，则进行后台更新
			Thread thread = new Thread(refreshTask);
			thread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A reload_btn click restarts the load through executeThreadIfOnline.
		case R.id.reload_btn:
			executeThreadIfOnline(this.loadingLayout, this, new Thread(refreshTask));
			break;
		default:
			break;
		}
	}
}
