/*
 * Hosts the bookstore home screen: a title bar, five text tabs with a sliding underline, and a
 * ViewPager of five child fragments whose positions match the tab indices 0–4. Tab clicks and
 * swipes both end in the pager's page-selected callback. That callback slides the underline
 * starting from the shared currentTab offset, restyles the tabs, and then stores the new index in
 * currentTab. currentTab is seeded in onCreate from a preference, applied to the pager in
 * createView, and applied to the underline and tab styles in onActivityCreated, so that call order
 * matters.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.TitleLayout;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.adapter.BookStoreVPFragmetnAdapter;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import java.util.ArrayList;

public class BookStoreHomeFragment extends BaseFragment implements View.OnClickListener {

	private static final String logTag = BookStoreHomeFragment.class
			.getSimpleName();
	
	/**
	 * Preference key read in onCreate from the package-named private preferences; a missing key
	 * yields tab 0.
	 */
	private static String selectedTabPrefKey = "bookstore_index";
	private ViewPager viewPager;
	private TextView publishTab;
	private TextView creatorTab;
	private TextView moviesTab;
	private TextView rankTab;
	private TextView sortTab;
	/**
	 * Static, so all instances share it; each createView overwrites it for the current screen
	 * width, and moveIndicator reads it.
	 */
	private static int tabPadding = 0;
	private LinearLayout tabLine;
	/**
	 * Index of the selected page; moveIndicator uses it as the animation start and then overwrites
	 * it.
	 */
	private int currentTab = 0;
	private BookStoreVPFragmetnAdapter pagerAdapter;

	private TitleLayout titleLayout;
	private int tabPaddingBase;

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_bookstore_home, container,
				false);
		LinearLayout titlepanel = (LinearLayout) v
				.findViewById(R.id.fragment_top_title);
		titleLayout = new TitleLayout(getActivity());
		titleLayout.setTitleRes(R.string.title_bookstore);
		titlepanel.addView(titleLayout);

		// init tabs
		publishTab = (TextView) v
				.findViewById(R.id.tv_bookstore_home_publish);
		creatorTab = (TextView) v
				.findViewById(R.id.tv_bookstore_home_creator);
		moviesTab = (TextView) v
				.findViewById(R.id.tv_bookstore_home_movies);
		rankTab = (TextView) v
				.findViewById(R.id.tv_bookstore_home_rank);
		sortTab = (TextView) v
				.findViewById(R.id.tv_bookstore_home_sort);		
		publishTab.setOnClickListener(this);
		creatorTab.setOnClickListener(this);
		moviesTab.setOnClickListener(this);
		rankTab.setOnClickListener(this);
		sortTab.setOnClickListener(this);
		tabLine = (LinearLayout) v
				.findViewById(R.id.ll_bookstore_home_tab_line);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Each tab slot is a fifth of the screen, and tabPadding centres a tabPaddingBase-wide
		// span inside that slot. For example, width 1080 and base 80 give a 216 px slot and
		// padding (216 − 80) / 2 = 68, using integer division.
		int screenW = dm.widthPixels;
		tabPaddingBase = (int)getResources().getDimension(R.dimen.normal_padding_length40);
		tabPadding = (screenW / 5 - tabPaddingBase) / 2;
		// The underline container is one slot wide and 4 px tall; its horizontal padding insets
		// its contents to the centred span.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				screenW / 5, 4);
		tabLine.setPadding(tabPadding, 0, tabPadding, 0);
		tabLine.setLayoutParams(linearParams);
		tabLine.setOnClickListener(this);

		// Insertion order fixes the page indices (publish 0, creator 1, movies 2, rank 3, sort 4),
		// which onClick and updateTabStyles rely on.
		ArrayList<Fragment> fra = new ArrayList<Fragment>();

		fra.add(new BookStorePublishByListViewFragment());
		fra.add(new BookStoreCreatorByListViewFragment());
		fra.add(new BookStoreMoviesFragment());
		fra.add(new BookStoreRankFragment());
		fra.add(new BookStoreSortFragment());
		viewPager = (ViewPager) v
				.findViewById(R.id.viewPager_bookstore_vp);
		pagerAdapter = new BookStoreVPFragmetnAdapter(
				getChildFragmentManager(), fra);
		viewPager.setAdapter(pagerAdapter);
		// Restores the stored tab before the listener is attached, so onPageSelected does not fire
		// for it; onActivityCreated applies the underline and styles instead.
		if (currentTab != 0) {
			viewPager.setCurrentItem(currentTab);
		}
		viewPager.setOnPageChangeListener(new BookHomePageChangeListener());
		((BaseActivity)getActivity()).setStatusBarColor(R.color.transparent);
		return v;
	}

	private class BookHomePageChangeListener implements
			ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int index, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			moveIndicator(index);
			updateTabStyles(index);
		}
	}

	/**
	 * One step is 2·tabPadding + tabPaddingBase, the slot width up to rounding. With the 216 px
	 * slot above, going from tab 0 to tab 3 translates from 0 to 648 px. fillAfter keeps the
	 * underline at the end position, because the animation does not move the view's layout.
	 * Storing index afterwards makes the next move start here.
	 */
	final void moveIndicator(int index) {
		Animation animation = new TranslateAnimation(currentTab
				* (tabPadding*2+tabPaddingBase),
				index * (tabPadding*2+tabPaddingBase), 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(200);
		tabLine.startAnimation(animation);
		currentTab = index;
	}

	/**
	 * 更新标签样式
	 * @param index
	 */
	final void updateTabStyles(int index) {
		// getDimension returns pixels while TextView.setTextSize(float) takes sp, so dividing by
		// scaledDensity turns the size back into sp; e.g. 30 px at scaledDensity 2 gives 15 sp.
		float normal = getActivity()
				.getResources()
				.getDimension(
						R.dimen.bookstore_sec_title_text_size_normal)
				/ getActivity().getResources().getDisplayMetrics().scaledDensity;
		float focus = getActivity()
				.getResources()
				.getDimension(
						R.dimen.bookstore_sec_title_text_size_focus)
				/ getActivity().getResources().getDisplayMetrics().scaledDensity;
		int unselectedColor = getActivity()
				.getResources()
				.getColor(R.color.bg_night_color_others);
		int selectedColor = getActivity().getResources().getColor(
				R.color.white);
		
		// All five tabs are first reset to normal size, colour and default typeface, so only the
		// tab chosen by the switch ends up highlighted; an index outside 0–4 leaves every tab
		// normal.
		publishTab.setTextSize(normal);
		publishTab.setTextColor(unselectedColor);
		publishTab.setTypeface(SNApplication.getInstance().defaultTypeface);
		creatorTab.setTextSize(normal);
		creatorTab.setTextColor(unselectedColor);
		creatorTab.setTypeface(SNApplication.getInstance().defaultTypeface);
		moviesTab.setTextSize(normal);
		moviesTab.setTextColor(unselectedColor);
		moviesTab.setTypeface(SNApplication.getInstance().defaultTypeface);
		rankTab.setTextSize(normal);
		rankTab.setTextColor(unselectedColor);
		rankTab.setTypeface(SNApplication.getInstance().defaultTypeface);
		sortTab.setTextSize(normal);
		sortTab.setTextColor(unselectedColor);
		sortTab.setTypeface(SNApplication.getInstance().defaultTypeface);
		
		switch (index) {
		case 0:
			publishTab.setTextSize(focus);
			publishTab.setTextColor(selectedColor);
			publishTab.setTypeface(SNApplication.getInstance().bookTypeface);
			break;
		case 1:
			creatorTab.setTextSize(focus);
			creatorTab.setTextColor(selectedColor);
			creatorTab.setTypeface(SNApplication.getInstance().bookTypeface);
			break;
		case 2:
			moviesTab.setTextSize(focus);
			moviesTab.setTextColor(selectedColor);
			moviesTab.setTypeface(SNApplication.getInstance().bookTypeface);
			break;
		case 3:
			rankTab.setTextSize(focus);
			rankTab.setTextColor(selectedColor);
			rankTab.setTypeface(SNApplication.getInstance().bookTypeface);
			break;
		case 4:
			sortTab.setTextSize(focus);
			sortTab.setTextColor(selectedColor);
			sortTab.setTypeface(SNApplication.getInstance().bookTypeface);
			break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Start and end offsets are equal here, which places the underline at the stored tab
		// without visible motion, then that tab is styled.
		moveIndicator(currentTab);
		updateTabStyles(currentTab);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the stored tab before the view is built so createView can select it; this needs
		// the fragment already attached, since getActivity is used.
		currentTab = getActivity()
				.getSharedPreferences(getActivity().getPackageName(),
						android.content.Context.MODE_PRIVATE).getInt(
						selectedTabPrefKey, 0);

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		LayoutStatsUtils.reportClickNumber("", "110701", "");
		
		boolean isShown = MainActivity.isGuideShown;
	
		// titleLayout is set only once createView has run; before that both the static
		// TitleLayout.onStop call and the avatar refresh are skipped.
		if(titleLayout!=null)	TitleLayout.onStop();
		
		if(titleLayout!=null){
			titleLayout.refreshAvatar();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// Each tab reports its own statistics code and changes the page; the pager listener then
		// moves the underline and restyles. A click on the underline falls to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.tv_bookstore_home_publish:
			LayoutStatsUtils.reportClickNumber("", "120301", "");
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_bookstore_home_creator:
			LayoutStatsUtils.reportClickNumber("", "120302", "");
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_bookstore_home_movies:
			LayoutStatsUtils.reportClickNumber("", "240101", "");
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_bookstore_home_rank:
			LayoutStatsUtils.reportClickNumber("", "120303", "");
			viewPager.setCurrentItem(3);
			break;
		case R.id.tv_bookstore_home_sort:
			LayoutStatsUtils.reportClickNumber("", "120304", "");
			viewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

}
