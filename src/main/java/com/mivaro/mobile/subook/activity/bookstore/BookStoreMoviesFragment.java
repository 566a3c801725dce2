/*
 * Shows the movies page of the bookstore: a list whose header holds a banner carousel and two tab
 * headers, and whose footer holds a "more" button. The six BookRankSection fields are filled from
 * the cache in createView or from a network result in handleLoadResult. buildModules turns those
 * fields into the modules and potentialBooks lists that the two adapters display, and selectTab
 * swaps which adapter the list uses. Loads run loadRunnable on a new thread, started from
 * createView, pull-to-refresh, the reload button or a delayed refreshHandler message. Their
 * results come back through handleLoadResult.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.bookstore.HotMoviesAdapter;
import com.mivaro.mobile.subook.adapter.bookstore.PotentialBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.book.BookRankSection;
import com.mivaro.mobile.subook.book.BookSummary;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.viewpager.CycleViewPager;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookStoreMoviesFragment extends BaseFragment implements
		View.OnClickListener, OnRefreshCompleteListener {
	
	LinearLayout loadingLayout;
	PullToRefreshView pullRefreshView;
	
	private ListView listView;
	private View headerView;
	private View headerContainer;//hide controll
	private View footerView;
	private TextView hotMoviesTab;
	private View hotMoviesLine;
	private TextView potentialTab;
	private View potentialLine;
	private Button moreButton;
	private ArrayList<HomeItem> banners;
	
	HotMoviesAdapter moviesAdapter;
	PotentialBookAdapter potentialAdapter;
	/**
	 * buildModules replaces this with a new list each time, so moviesAdapter must be handed it
	 * again through setBooks.
	 */
	List<BookRankSection> modules = new ArrayList<BookRankSection>();
	BookRankSection recentHitModel;
	BookRankSection hotPlayModel;
	BookRankSection typeOneModel;
	BookRankSection typeTwoModel;
	BookRankSection gameAdaptationModel;
	BookRankSection potentialModel;
	/**
	 * buildModules clears and refills this in place, so potentialAdapter keeps the same list
	 * object.
	 */
	List<BookSummary> potentialBooks = new ArrayList<BookSummary>();
	
	/**
	 * Records which list tab is showing; the more button's title, list code and statistics code
	 * depend on it.
	 */
	private boolean allTabSelected = true;
	
	boolean refreshing = false;
	
	/**
	 * Inflates a banner image with no parent and gives it the next id from bannerIdCounter, so ids
	 * keep growing across every showBanners call. The picture is loaded into it with a placeholder
	 * through ImageLoader.
	 */
	private ImageView createBannerImage(String picUrl){
		ImageView imageView = (ImageView)LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
		imageView.setId(bannerIdCounter++);
		ImageLoader.loadPlaceholderImage((BaseActivity)getActivity(), picUrl, imageView);
		return imageView;
	}
	
	/**
	 * Index 0 shows the hot-movies adapter and 1 the potential-books adapter. Header and footer
	 * belong to the ListView, so they stay when the adapter is swapped. Other indices change
	 * nothing.
	 */
	private void selectTab(int index){
		switch(index){
		case 0:
			allTabSelected = true;
			hotMoviesTab.setTextColor(getResources().getColor(R.color.text_tab_select));
			potentialTab.setTextColor(getResources().getColor(R.color.text_tab_unselect));
			hotMoviesLine.setVisibility(View.VISIBLE);
			potentialLine.setVisibility(View.INVISIBLE);
			listView.setAdapter(moviesAdapter);
			moreButton.setText(getResources().getString(R.string.bookstore_get_all_book));
			break;
		case 1:
			allTabSelected = false;
			hotMoviesTab.setTextColor(getResources().getColor(R.color.text_tab_unselect));
			potentialTab.setTextColor(getResources().getColor(R.color.text_tab_select));
			hotMoviesLine.setVisibility(View.INVISIBLE);
			potentialLine.setVisibility(View.VISIBLE);
			listView.setAdapter(potentialAdapter);
			moreButton.setText(getResources().getString(R.string.bookstore_get_all_potential_book));
			break;
		default:
			break;
		}
	}
	
	private int bannerIdCounter = 0;
	private void showBanners(ArrayList<HomeItem> banners){
		// A null or empty list hides the whole carousel container instead of building the pager.
		if(banners == null || banners.isEmpty()){
			headerContainer.setVisibility(View.GONE);
			return;
		}
		
		headerContainer.setVisibility(View.VISIBLE);
		CycleViewPager bannerViewPager = (CycleViewPager) headerView
				.findViewById(R.id.cycle_viewpager);
		List<ImageView> views = new ArrayList<ImageView>();

		// the last and first banners are repeated at both ends for cyclic scrolling
		views.add(createBannerImage(banners.get(banners.size() - 1).getImagePath()));
		for (int i = 0; i < banners.size(); ++i) {
			views.add(createBannerImage(banners.get(i).getImagePath()));
		}
		views.add(createBannerImage(banners.get(0).getImagePath()));

		bannerViewPager.setInterval();
		bannerViewPager.enableInfiniteLoop();
		bannerViewPager.setData(views, banners, bannerListener);
		bannerViewPager.startAutoScroll();
	}
	
	/**
	 * Collects the five hot-movies sections in a fixed order, skipping any that are null, so the
	 * result holds zero to five entries. potentialModel must be set before the call because its
	 * books are read unconditionally.
	 */
	final void buildModules(){
		List<BookRankSection> sections = new ArrayList<BookRankSection>();
		if(recentHitModel != null){
			sections.add(recentHitModel);
		}
		if(hotPlayModel != null){
			sections.add(hotPlayModel);
		}
		if(typeOneModel != null){
			sections.add(typeOneModel);
		}
		if(typeTwoModel != null){
			sections.add(typeTwoModel);
		}
		if(gameAdaptationModel != null){
			sections.add(gameAdaptationModel);
		}
		modules = sections;
		
		potentialBooks.clear();
		potentialBooks.addAll(potentialModel.getBooks());
	}

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		
		super.className = app.getResources().getString(R.string.activity_booksrore_movies);
		
		View v = inflater
				.inflate(R.layout.fragment_bookstore_movies, container, false);

		pullRefreshView = (PullToRefreshView) v.findViewById(R.id.pull_refresh_view);
		pullRefreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		pullRefreshView.setOnRefreshListener(this);
		
		loadingLayout = (LinearLayout) v.findViewById(R.id.loading_layout);
		// Starts with the loading view shown and the list hidden; they swap once cached or loaded
		// data is displayed.
		loadingLayout.setVisibility(View.VISIBLE);
		pullRefreshView.setVisibility(View.GONE);
		
		listView = (ListView) v.findViewById(R.id.listview_movies);
		
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_movies_header_view, null);
		headerView.findViewById(R.id.ll_hot_movies).setOnClickListener(this);
		headerView.findViewById(R.id.ll_potential).setOnClickListener(this);
		
		headerContainer     = headerView.findViewById(R.id.header_container);
		hotMoviesTab        = (TextView) headerView.findViewById(R.id.tv_hot_movies);
		hotMoviesLine       = headerView.findViewById(R.id.view_hot_movies_line);
		potentialTab        = (TextView) headerView.findViewById(R.id.tv_potential);
		potentialLine       = headerView.findViewById(R.id.view_potential_line);
		
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_movies_footer_view, null);
		moreButton = (Button) footerView.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		
		//加载缓存数据
		banners = new ArrayList<HomeItem>();
		ArrayList catchedlist=null;
		// The cache is used only when both the banner list and the section list are valid.
		// Otherwise catchedlist stays null, which later code reads as "no cache".
		if (SNApplication.getInstance().isCacheValid("movie_bannerList") && SNApplication.getInstance().isCacheValid("movie_bookModleList")) {

			catchedlist = (ArrayList)SNApplication.getInstance().loadObject("movie_bannerList");
			banners.addAll(catchedlist);
			
			showBanners(banners);
			
			ArrayList list = (ArrayList)SNApplication.getInstance().loadObject("movie_bookModleList");
			
			// The cached section list holds the six sections at fixed positions 0–5, in the same
			// order as the keys read in handleLoadResult.
			recentHitModel  = (BookRankSection) list.get(0);
			hotPlayModel    = (BookRankSection) list.get(1);
			typeOneModel    = (BookRankSection) list.get(2);
			typeTwoModel    = (BookRankSection) list.get(3);
			gameAdaptationModel = (BookRankSection) list.get(4);
			potentialModel = (BookRankSection) list.get(5);
			
			buildModules();	
			
			loadingLayout.setVisibility(View.GONE);
			pullRefreshView.setVisibility(View.VISIBLE);
			
		}
		
		// Adapters are created after the cache step, so they start with the cached sections or,
		// without a cache, with empty lists.
		moviesAdapter = new HotMoviesAdapter((BaseActivity)getActivity());
		moviesAdapter.setBooks(modules);
		potentialAdapter = new PotentialBookAdapter((BaseActivity)getActivity());
		potentialAdapter.setBooks(potentialBooks);
		
		listView.setAdapter(moviesAdapter);
		selectTab(0);
				
		//是否需要更新数据
		boolean needNetReq = true;
		//判断缓存是否过期
		long now = System.currentTimeMillis();
		SNApplication.getInstance().getManager("user");
		Long lastDate = UserManager.getLongPref("movieRefreshLatest");
		// Data older than one day since the stored refresh time (24·60·60·1000 = 86,400,000 ms)
		// triggers a request. For example, a refresh 25 hours ago gives 90,000,000 ms, so
		// needNetReq is true.
		if (now - lastDate.longValue() > 24 * 60 * 60 * 1000) {
			//距离上次更新超过一天
			needNetReq = true;
		} else {
			needNetReq = false;
		}
		// Four cases follow. Offline with cache keeps the cached view, and offline without cache
		// shows the no-network view. Online with cache refreshes only when stale, through a 500 ms
		// delayed handler message. Online without cache shows the loading view and starts a load
		// thread.
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
			if (catchedlist != null) {
				//使用缓存
			} else {
				//无缓存无网络
				loadingLayout.setVisibility(View.VISIBLE);
				pullRefreshView.setVisibility(View.GONE);
				showNoNetworkError(loadingLayout, this);
			}
		} else {
			if(catchedlist != null){
				if(needNetReq){
					refreshHandler.sendEmptyMessageDelayed(0, 500);	
				}
			}else{
				//无缓存有网络
				loadingLayout.setVisibility(View.VISIBLE);
				pullRefreshView.setVisibility(View.GONE);
				executeThreadIfOnline(loadingLayout, this, new Thread(loadRunnable));
			}
		}

		return v;
	}
	
	/**
	 * Field initializers run when the fragment is constructed, so these three objects, each given
	 * this fragment, exist before createView uses them.
	 */
	Handler refreshHandler = new BookMoviesFragmentHandler(this);
	
	private OnPageClickListener bannerListener = new MoviesTabClickListener(this);
	Runnable loadRunnable = new MoviesRefreshTask(this);

	@Override
	public final void onRefreshComplete() {
		// Pull-to-refresh callback: when online it starts a fresh thread on loadRunnable; when
		// offline it posts BookMoviesNoNetworkRunnable on the refresh view after 500 ms.
		if (DeviceUtils.isNetworkAvailable(getActivity())) {
			new Thread(loadRunnable).start();
		} else {
			pullRefreshView.postDelayed(new BookMoviesNoNetworkRunnable(this), 500);
		}
	}
	
	/**
	 * Opens the page the clicked banner points to, chosen by its target type.
	 */
	final void clickBanner(HomeItem banner) {
		new StringBuilder("clickBanner").append(banner.getTargetType()).append(",banner.getTargetId()=").append(banner.getTargetId());
		// Target type 1 opens a subject page, 2 a book detail and 6 an in-app link; ids are passed
		// as strings, and other types are ignored.
		switch (banner.getTargetType()) {
		case 1: {
			Intent intent = new Intent(getActivity(), SpecialSubjectActivity.class);
			intent.putExtra("columnId", String.valueOf(banner.getTargetId()));
			intent.putExtra("title", banner.getName());
			intent.putExtra("templId", String.valueOf(banner.getTemplId()));
			getActivity().startActivity(intent);
		} break;
		case 2: {
			Intent intent = new Intent(getActivity(), BookDetailActivity.class);
			intent.putExtra("bookId", String.valueOf(banner.getTargetId()));
			getActivity().startActivity(intent);
		} break;
		case 6: {
			Intent intent = new Intent(getActivity(), InnerLinkActivity.class);
			intent.putExtra("url", banner.getLinkUrl());
			intent.putExtra("title", banner.getName());
			getActivity().startActivity(intent);
		} break;
		default:
			break;
		}
	}

	/**
	 * Applies a loaded result; on failure an error is shown only when there is no cached data.
	 */
	final void handleLoadResult(ApiResponse result) {
		// Loads finish on their own thread, so a result can arrive after the fragment is
		// destroyed; it is then dropped.
		if (isDestroyed()) {
			return;
		}
		ArrayList cachedBanners = (ArrayList) SNApplication.getInstance().loadObject("movie_bannerList");
		if (result != null) {
			// A result code of 0 means success: the loading view and any error views inside it are
			// cleared, and the list is shown.
			if (result.getResult() == 0) {
				pullRefreshView.showRefreshSuccess();
				loadingLayout.setVisibility(View.GONE);
				loadingLayout.removeAllViews();
				pullRefreshView.setVisibility(View.VISIBLE);
				Map data = (Map) result.getData();
				// The banner list returned by loadObject is emptied and refilled with the new
				// banners before they are shown.
				cachedBanners.removeAll(cachedBanners);
				cachedBanners.addAll((List) data.get("bannerList"));
				showBanners(cachedBanners);
				// Map keys correspond to the six section fields. buildModules rebuilds the lists,
				// and both adapters are given them and notified, since modules is a new object.
				recentHitModel = (BookRankSection) data.get("recentHitModle");
				hotPlayModel = (BookRankSection) data.get("hotPlayModle");
				typeOneModel = (BookRankSection) data.get("typeOneModle");
				typeTwoModel = (BookRankSection) data.get("typeTwoModle");
				gameAdaptationModel = (BookRankSection) data.get("gameAdaptationModle");
				potentialModel = (BookRankSection) data.get("potentialModle");
				buildModules();
				moviesAdapter.setBooks(modules);
				moviesAdapter.notifyDataSetChanged();
				potentialAdapter.setBooks(potentialBooks);
				potentialAdapter.notifyDataSetChanged();
			} else {
				// On failure the refresh view shows its fail state; the error view with the
				// server's message replaces the list only when no cached banner list exists.
				pullRefreshView.showRefreshFail();
				if (cachedBanners == null) {
					pullRefreshView.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					BaseFragment.showLoadError(loadingLayout, this, result.getMessage(), 0);
				}
			}
		} else {
			// A null result is handled as a network failure.
			pullRefreshView.showRefreshFail();
			if (cachedBanners == null) {
				pullRefreshView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				showNetworkError(loadingLayout, this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry: shows the loading view again and restarts the load thread if online.
		case R.id.reload_btn: {
			loadingLayout.setVisibility(View.VISIBLE);
			pullRefreshView.setVisibility(View.GONE);
			executeThreadIfOnline(loadingLayout, this, new Thread(loadRunnable));
		}break;
		case R.id.btn_more: {
			// Opens the full list screen. The hot-movies tab passes list code 1003 with its title
			// and the potential tab passes 1004, and a matching statistics code is reported after
			// the activity starts.
			Intent intent = new Intent(getActivity(), RankDetailActivity.class);
			String title = allTabSelected ? 
					getResources().getString(R.string.bookstore_all_movie_book)
					: getResources().getString(R.string.bookstore_all_potential_book);
			intent.putExtra("title", title);
			int rankOrOnSaleList = allTabSelected ? 1003 : 1004;
			intent.putExtra("rankOrOnSaleList", rankOrOnSaleList);
			getActivity().startActivity(intent);
			if(allTabSelected){
				//统计：影视-热门影视数据
				LayoutStatsUtils.reportClickNumber("", "240301", "");
			}else{
				//统计：影视-潜力新书数据
				LayoutStatsUtils.reportClickNumber("", "240302", "");
			}
			
		} break;
		// The header tabs switch the list between the two adapters.
		case R.id.ll_hot_movies:
			selectTab(0);
			break;
		case R.id.ll_potential:
			selectTab(1);
			break;
		default:
			break;
		}

	}

}
