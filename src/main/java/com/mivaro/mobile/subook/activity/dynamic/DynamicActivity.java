/*
 * Hosts a two-tab page: friend dynamics and book critics. onCreate reports the visit and fills the
 * fragments list, which DynamicPagerAdapter reads for the page count and page content. It
 * registers DynamicActivityPageListener on the pager and styles tab 0 as selected. Tab click areas
 * only move the pager, and selectTab restyles the tab labels. reportTabClick sends a custom
 * statistics event whose click code depends on the tab index.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态页面
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener {

	// view
	private ViewPager viewPager;
	private TextView friendTab, criticsTab;
	private View friendLine, criticsLine;
	/**
	 * Must be filled before the pager adapter is set, since the adapter's count and items come
	 * straight from this list.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	// adapter
	private DynamicPagerAdapter pagerAdapter;

	// Typeface
	private Typeface normalTypeface, selectedTypeface;

	/**
	 * 统计tab点击
	 */
	static void reportTabClick(int index) {
		// Index 1 sends one click code; every other index, including 0, sends the other.
		StatisticsProcessor.setCustomEvent("click", "clickno",
				String.valueOf(index == 1 ? 190102 : 190101));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutStatsUtils.reportClickNumber("", "110801", "");

		className = getResources().getString(R.string.activity_dynamic_publish);
		// 字体
		normalTypeface = SNApplication.getInstance().defaultTypeface;
		selectedTypeface = SNApplication.getInstance().bookTypeface;

		setContentView(R.layout.activity_dynamic_home);
		setTitleResId(R.string.title_dynamic);
		viewPager = (ViewPager) findViewById(R.id.dynamic_pager);
		friendTab = (TextView) findViewById(R.id.tv_friend);
		criticsTab = (TextView) findViewById(R.id.tv_bookcritics);
		friendLine = findViewById(R.id.view_friend_line);
		criticsLine = findViewById(R.id.view_bookcritics_line);

		// pager
		fragments.add(new DynamicFriendFragment());
		fragments.add(new DynamicBookCriticsFragment());
		pagerAdapter = new DynamicPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager
				.setOnPageChangeListener(new DynamicActivityPageListener(this));

		// view event
		findViewById(R.id.ll_friend).setOnClickListener(this);
		findViewById(R.id.ll_bookcritics).setOnClickListener(this);

		selectTab(0);
	}

	/**
	 * select tab
	 */
	final void selectTab(int index) {
		// The selected tab gets the select colour, the book typeface and a visible underline. The
		// other tab's underline is INVISIBLE rather than GONE, so the layout keeps its space. Any
		// index other than 0 or 1 leaves the styling unchanged.
		switch (index) {
		case 0:
			friendTab.setTextColor(getResources().getColor(
					R.color.text_tab_select));
			friendTab.setTypeface(selectedTypeface);
			criticsTab.setTextColor(getResources().getColor(
					R.color.text_tab_unselect));
			criticsTab.setTypeface(normalTypeface);
			friendLine.setVisibility(View.VISIBLE);
			criticsLine.setVisibility(View.INVISIBLE);
			break;

		case 1:
			friendTab.setTextColor(getResources().getColor(
					R.color.text_tab_unselect));
			friendTab.setTypeface(normalTypeface);
			criticsTab.setTextColor(getResources().getColor(
					R.color.text_tab_select));
			criticsTab.setTypeface(selectedTypeface);
			friendLine.setVisibility(View.INVISIBLE);
			criticsLine.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend:
			// Only changes the page; tab styling is not touched here.
			viewPager.setCurrentItem(0);
			break;
		case R.id.ll_bookcritics:
			viewPager.setCurrentItem(1);
			break;
		}
	}

}
