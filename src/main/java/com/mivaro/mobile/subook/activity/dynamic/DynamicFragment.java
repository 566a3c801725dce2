/*
 * Builds the dynamic tab screen. createView inflates the layout and adds a TitleLayout. It fills
 * the shared fragments list with the friend page and then the book-critics page, and hands that
 * list to DynamicFragmentPagerAdapter for the ViewPager. Taps on the two tab containers move the
 * pager, and selectTab restyles the tab labels and underlines for a page index. The order of the
 * list fixes the indices that onClick, selectTab and sendTabClickEvent rely on: 0 is friends, 1 is
 * book critics.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.TitleLayout;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态栏目，包含好友与书评两个标签页
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener {
	private TitleLayout titleLayout;
	private ViewPager pager;
	private DynamicFragmentPagerAdapter pagerAdapter;
	private Typeface unselectedTypeface;
	private Typeface selectedTypeface;
	private TextView friendTab;
	private TextView bookCriticsTab;
	private View friendLine;
	private View bookCriticsLine;

	/**
	 * Read live by DynamicFragmentPagerAdapter for its page count and pages, so it must be filled
	 * before the adapter is set on the pager.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected final View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_dynamic_home, container, false);
		// Selected tabs take the application's book typeface and unselected ones the default
		// typeface; selectTab swaps between these two.
		unselectedTypeface = SNApplication.getInstance().defaultTypeface;
		selectedTypeface = SNApplication.getInstance().bookTypeface;
		LinearLayout top_title = (LinearLayout) view.findViewById(R.id.dynamic_top_title);
		titleLayout = new TitleLayout(getActivity());
		titleLayout.setTitleRes(R.string.title_dynamic);
		titleLayout.setSearchVisible(false);
		top_title.addView(titleLayout);
		pager = (ViewPager) view.findViewById(R.id.dynamic_pager);
		friendTab = (TextView) view.findViewById(R.id.tv_friend);
		bookCriticsTab = (TextView) view.findViewById(R.id.tv_bookcritics);
		friendLine = view.findViewById(R.id.view_friend_line);
		bookCriticsLine = view.findViewById(R.id.view_bookcritics_line);

		DynamicFriendFragment firendFragment = new DynamicFriendFragment();
		fragments.add(firendFragment);
		DynamicBookCriticsFragment bookCriticsFragment = new DynamicBookCriticsFragment();
		fragments.add(bookCriticsFragment);
		// The pages are nested fragments, so they go through the child fragment manager rather
		// than the activity's.
		pagerAdapter = new DynamicFragmentPagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new DynamicFragmentPageListener(this, (byte) 0));
		view.findViewById(R.id.ll_friend).setOnClickListener(this);
		view.findViewById(R.id.ll_bookcritics).setOnClickListener(this);
		// Styles the tabs to match page 0, which the pager shows first.
		selectTab(0);
		((BaseActivity) getActivity()).setStatusBarColor(R.color.transparent);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		className = app.getResources().getString(R.string.activity_dynamic_publish);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reported on every resume, not only when the fragment is first created.
		LayoutStatsUtils.reportClickNumber("", "110801", "");
		boolean revisitGuide = MainActivity.isGuideShown;
		// titleLayout is only set once createView has run, so both title steps are skipped before
		// that.
		if (titleLayout != null) {
			TitleLayout.onStop();
		}
		if (titleLayout != null) {
			titleLayout.refreshAvatar();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Container ids map to the page indices set by the order of the fragments list; any
			// other id is ignored.
			case R.id.ll_friend:
				pager.setCurrentItem(0);
				break;
			case R.id.ll_bookcritics:
				pager.setCurrentItem(1);
				break;

			default:
				break;
		}
	}

	// 统计标签点击事件
	static void sendTabClickEvent(int position) {
		// Position 1 sends 190102 and any other position sends 190101, both as strings.
		StatisticsProcessor.setCustomEvent("click", "clickno", String.valueOf(position == 1 ? 190102 : 190101));
	}

	final void selectTab(int position) {
		// Only 0 and 1 change anything; other positions leave both tabs as they are. Underlines
		// use INVISIBLE rather than GONE, so a hidden line keeps its space and the tab row does
		// not shift.
		switch (position) {
			case 0:
				friendTab.setTextColor(getResources().getColor(R.color.text_tab_select));
				friendTab.setTypeface(selectedTypeface);
				bookCriticsTab.setTextColor(getResources().getColor(R.color.text_tab_unselect));
				bookCriticsTab.setTypeface(unselectedTypeface);
				friendLine.setVisibility(View.VISIBLE);
				bookCriticsLine.setVisibility(View.INVISIBLE);
				break;
			case 1:
				friendTab.setTextColor(getResources().getColor(R.color.text_tab_unselect));
				friendTab.setTypeface(unselectedTypeface);
				bookCriticsTab.setTextColor(getResources().getColor(R.color.text_tab_select));
				bookCriticsTab.setTypeface(selectedTypeface);
				friendLine.setVisibility(View.INVISIBLE);
				bookCriticsLine.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
}
