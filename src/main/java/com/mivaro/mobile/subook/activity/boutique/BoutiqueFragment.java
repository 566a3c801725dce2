/*
 * Builds the boutique home screen: a list of ranking sections, with a cycling banner in its header
 * and up to six ad images in its footer. On creation it first shows the application's cached
 * content, but only if all three cache entries are valid. It then chooses whether to fetch, and
 * when. The fetch runs LoadDataTask on a new thread, which posts its result to BoutiqueHandler.
 * The handler refills the shared package-private lists, adapter and views on the handler's thread.
 * The isLoading flag, shared by those helpers, keeps fetches from overlapping.
 */
package com.mivaro.mobile.subook.activity.boutique;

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
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.TitleLayout;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.adapter.boutique.BoutiqueAdapter;
import com.mivaro.mobile.subook.book.HomeItem;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.view.OnRefreshCompleteListener;
import com.mivaro.mobile.subook.utils.view.PullToRefreshView;
import com.mivaro.mobile.subook.utils.view.viewpager.CycleViewPager;
import com.mivaro.mobile.subook.utils.view.viewpager.OnPageClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品页面
 */
public class BoutiqueFragment extends BaseFragment implements
		View.OnClickListener,OnRefreshCompleteListener {
	
	// 上方banner数据
	ArrayList<HomeItem> topBanners = new ArrayList<HomeItem>();
	// 内容列表数据
	List<Object> sections;
	// 下方banner数据
	ArrayList<HomeItem> bottomBanners = new ArrayList<HomeItem>();
	private ListView listView;
	BoutiqueAdapter adapter;
	PullToRefreshView pullRefreshView;
	LinearLayout loadingLayout;
	/**
	 * 上方轮播banner
	 */
	private View headerView;
	/**
	 * head的容器
	 */
	private View headerContainer;
	/**
	 * banner底部
	 */
	private View footerView;
	/**
	 * banner底部容器
	 */
	private View footerContainer;
	/**
	 * Set by LoadDataTask before fetching and cleared by BoutiqueHandler when the result arrives.
	 * While it is true, any further run of loadTask does nothing.
	 */
	boolean isLoading = false;
	/**
	 * Never reset, so every banner view created during the fragment's life gets a new, higher id.
	 * BannerClickListener picks its statistic from these ids.
	 */
	private int viewIdCounter = 0;
	/**
	 * Created when the fragment is constructed, so it is bound to the Looper of the constructing
	 * thread, and every message it receives is handled there.
	 */
	Handler handler = new BoutiqueHandler(this);
	/**
	 * One shared Runnable. Each fetch wraps it in a fresh Thread, and the isLoading check inside
	 * it stops overlapping runs.
	 */
	Runnable loadTask = new LoadDataTask(this);
	private TitleLayout titleLayout;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		className = SNApplication.getInstance().getResources()
				.getString(R.string.activity_dynamic_boutique);
		View contentView = inflater.inflate(R.layout.fragment_boutique_home,
				container, false);
		LinearLayout titleContainer = (LinearLayout) contentView
				.findViewById(R.id.boutique_top_title);
		titleLayout = new TitleLayout(getActivity());
		titleLayout.setTitleRes(R.string.title_boutique);
		titleLayout.setSearchVisible(true);
		titleContainer.addView(titleLayout);
		// 下拉刷新
		pullRefreshView = (PullToRefreshView) contentView
				.findViewById(R.id.pull_refresh_view);
		pullRefreshView.setTextTypeface(SNApplication.getInstance().bookTypeface);
		pullRefreshView.setOnRefreshListener(this);

		// 加载动画
		loadingLayout = (LinearLayout) contentView
				.findViewById(R.id.loading_layout);
		// The loading layout stays up until cached content or a successful fetch calls
		// showContent.
		showLoading();

		listView = (ListView) contentView
				.findViewById(R.id.listview_boutique);
		sections = new ArrayList<>();
		adapter = new BoutiqueAdapter((BaseActivity) getActivity());
		adapter.setItems(sections);

		// 轮播header以及底部广告位
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_boutique_header_view, null);
		headerContainer = headerView.findViewById(R.id.header_container);
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_boutique_footer_view, null);
		footerContainer = footerView.findViewById(R.id.footer_container);

		// 将广告banner加入listview头和尾
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		// Stays null unless all three cache entries were valid. Below, it serves as the flag for
		// whether cached content is already on screen.
		ArrayList cache = null;
		if (SNApplication.getInstance().isCacheValid("boutique_topbannerList")
				&& SNApplication.getInstance().isCacheValid(
						"boutique_bottomBannerList")
				&& SNApplication.getInstance().isCacheValid(
						"boutique_bookModleList")) {
			//显示广告位和推荐内容缓存
			cache = (ArrayList) SNApplication.getInstance()
					.loadObject("boutique_topbannerList");
			topBanners.addAll((ArrayList<HomeItem>) cache);
			bindTopBanners(topBanners);
			cache = (ArrayList) SNApplication.getInstance()
					.loadObject("boutique_bottomBannerList");
			bottomBanners.addAll((ArrayList<HomeItem>) cache);
			bindBottomBanners(bottomBanners);
			cache = (ArrayList) SNApplication.getInstance()
					.loadObject("boutique_bookModleList");
			// The cached section list must hold at least three entries, or get throws. Only the
			// first three are shown, matching the three sections that BoutiqueHandler adds.
			sections.add(cache.get(0));
			sections.add(cache.get(1));
			sections.add(cache.get(2));
			adapter.setItems(sections);
			showContent();
		}
		// 判断是否需要刷新缓存
		boolean refresh = false;
		long current = System.currentTimeMillis();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a last refresh 25 hours ago gives a
		// difference of 90,000,000, so refresh becomes true.
		if ((current - UserManager.getLongPref("boutiqueRefreshLatest")) > (24 * 60 * 60 * 1000)) {
			refresh = true;
		}
		if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance()
				.getApplicationContext())) {
			// With cached content shown, a fetch runs only when the cache is older than a day.
			// Message 0, delayed 500 ms, starts the pull-down animation and then the fetch.
			// Without a cache, the fetch starts at once behind the loading layout.
			if (cache != null) {
				if (refresh) {
					handler.sendEmptyMessageDelayed(0, 500);
				}
			} else {
				showLoading();
				this.executeThreadIfOnline(loadingLayout, this, new Thread(
						loadTask));
			}
		} else {
			// 没有网络时
			if (cache == null) {
				showLoading();
				this.showNoNetworkError(loadingLayout, this);
			}
		}
		((BaseActivity) this.getActivity()).setStatusBarColor(
				R.color.transparent);
		return contentView;
	}

	@Override
    public final void onRefreshComplete() {
        // Called when the user pulls down to refresh. Offline, the header is reset after 500 ms,
        // and a toast is shown, instead of starting a fetch.
        if (DeviceUtils.isNetworkAvailable(this.getActivity())) {
            new Thread(loadTask).start();
        }
        else {
            pullRefreshView.postDelayed(new NoNetworkTask(this), 500);
        }
    }

	/**
	 * 添加banner到广告栏
	 */
	private ImageView createBannerView(String imagePath) {
		// Inflates one banner page, gives it the next counter id and loads its image with a
		// placeholder. A fresh view is made each time the banners are rebound.
		ImageView iv = null;
		iv = (ImageView) (LayoutInflater.from(SNApplication.getInstance()))
				.inflate(R.layout.view_banner, null);
		iv.setId(viewIdCounter++);
		ImageLoader.loadPlaceholderImage(((BaseActivity) getActivity()), imagePath, iv);
		return iv;
	}

	/**
	 * An empty or null list hides the whole header. Otherwise new pages are built and handed to
	 * the cycle pager with the shared bannerListener.
	 */
	void bindTopBanners(ArrayList<HomeItem> bannerList) {
		if (bannerList != null && !bannerList.isEmpty()) {
			headerContainer.setVisibility(View.VISIBLE);
            CycleViewPager cycleViewPager = (CycleViewPager)headerView.findViewById(R.id.cycle_viewpager);
			List<ImageView> imageList = new ArrayList<ImageView>();
			// Pages are wrapped so the loop can turn past either end. For banners A, B and C, the
			// list is C, A, B, C, A, which is size + 2 pages.
			imageList.add(this.createBannerView(bannerList.get(bannerList.size()-1).getImagePath()));
			for(int i = 0; i < bannerList.size(); i++) {
				HomeItem homeItem = bannerList.get(i);
				ImageView iv = this.createBannerView(homeItem.getImagePath());
				imageList.add(iv);
			}
			imageList.add(this.createBannerView(bannerList.get(0).getImagePath()));

            cycleViewPager.enableInfiniteLoop();
            cycleViewPager.setData(imageList, bannerList, bannerListener);
            cycleViewPager.startAutoScroll();
            cycleViewPager.setInterval();
		} else {
			headerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 底部最多6个banner位
	 */
	final void bindBottomBanners(ArrayList<HomeItem> bottomlist) {
		// Slots one to three form the first row. Unused slots in that row are made INVISIBLE,
		// which keeps their space, so the slots in use hold their positions. Slots four to six
		// live in llSecondTwo. That row is GONE unless there are more than three items. Entries
		// after the sixth are ignored. For example, with five items, first to fifth are bound and
		// sixth is INVISIBLE.
		if (bottomlist != null && !bottomlist.isEmpty()) {
			footerContainer.setVisibility(View.VISIBLE);
			int size = bottomlist.size();
			ImageView first = (ImageView) footerView
					.findViewById(R.id.iv_ad_first);
			ImageView second = (ImageView) footerView
					.findViewById(R.id.iv_ad_second);
			ImageView third = (ImageView) footerView
					.findViewById(R.id.iv_ad_third);
			ImageView fourth = (ImageView) footerView
					.findViewById(R.id.iv_ad_fourth);
			ImageView fifth = (ImageView) footerView
					.findViewById(R.id.iv_ad_fifth);
			ImageView sixth = (ImageView) footerView
					.findViewById(R.id.iv_ad_sixth);
			LinearLayout llSecondTwo = (LinearLayout) footerView
					.findViewById(R.id.ll_ad_second);
			// The first slot is always bound, because the list is known to be non-empty here.
			first.setOnClickListener(new AdClickListener(this, bottomlist.get(0)));
			ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist.get(0)
					.getImagePath(), first);
			if (size > 1) {
				second.setVisibility(View.VISIBLE);
				second.setOnClickListener(new AdClickListener(this, bottomlist
						.get(1)));
				ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist
						.get(1).getImagePath(), second);
				if (size > 2) {
					third.setVisibility(View.VISIBLE);
					third.setOnClickListener(new AdClickListener(this,
							bottomlist.get(2)));
					ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist
							.get(2).getImagePath(), third);
				} else {
					third.setVisibility(View.INVISIBLE);
				}
			} else {
				second.setVisibility(View.INVISIBLE);
				third.setVisibility(View.INVISIBLE);
			}
			if (size > 3) {
				llSecondTwo.setVisibility(View.VISIBLE);
				fourth.setVisibility(View.VISIBLE);
				fourth.setOnClickListener(new AdClickListener(this, bottomlist
						.get(3)));
				ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist
						.get(3).getImagePath(), fourth);
				if (size > 4) {
					fifth.setVisibility(View.VISIBLE);
					fifth.setOnClickListener(new AdClickListener(this, bottomlist
							.get(4)));
					ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist
							.get(4).getImagePath(), fifth);
					if (size > 5) {
						sixth.setVisibility(View.VISIBLE);
						sixth.setOnClickListener(new AdClickListener(this,
								bottomlist.get(5)));
						ImageLoader.loadRoundedImage(((BaseActivity) getActivity()), bottomlist
								.get(5).getImagePath(), sixth);
					} else {
						sixth.setVisibility(View.INVISIBLE);
					}
				} else {
					fifth.setVisibility(View.INVISIBLE);
					sixth.setVisibility(View.INVISIBLE);
				}
			} else {
				llSecondTwo.setVisibility(View.GONE);
			}
		} else {
			footerContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_btn:
			showLoading();
			this.executeThreadIfOnline(loadingLayout, BoutiqueFragment.this,
					new Thread(loadTask));
			break;

		default:
			break;
		}
	}

	/**
	 * Field initializers run when the fragment is constructed, before createView. So this listener
	 * is set before bindTopBanners first passes it to the pager, even though it is declared below
	 * the methods.
	 */
	private OnPageClickListener bannerListener = new BannerClickListener(this);

	/**
	 * showLoading and showContent swap the loading layout and the pull-to-refresh list, so only
	 * one of them is visible at a time.
	 */
	final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		pullRefreshView.setVisibility(View.GONE);
	}

	final void showContent() {
		loadingLayout.setVisibility(View.GONE);
		pullRefreshView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(MainActivity.isGuideShown){
			
		}
		// titleLayout is null until createView has run, so a resume before that skips the title
		// updates.
		if (titleLayout != null) {
			TitleLayout.onStop();
		}
		if (titleLayout != null) {
			titleLayout.refreshAvatar();
		}
	}
}
