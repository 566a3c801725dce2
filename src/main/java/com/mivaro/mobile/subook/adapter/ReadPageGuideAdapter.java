/*
 * Supplies a ViewPager with pages from a list of views: each page's view is added to the container
 * when the page is created, serves as that page's key, and is removed when the page is destroyed.
 */
package com.mivaro.mobile.subook.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ReadPageGuideAdapter extends PagerAdapter {

	private List<View> pages = new ArrayList<View>();

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

}
