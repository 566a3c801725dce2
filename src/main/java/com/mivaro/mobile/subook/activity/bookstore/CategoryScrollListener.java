/*
 * Watches the book list's scrolling. Scrolling downward expands the category grid when there are
 * more than four categories. When scrolling stops with the footer as the last visible row,
 * pageIndex is advanced and currentCategoryId is requested again, and the footer shows loading or
 * a network error.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.widget.AbsListView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.utils.DeviceUtils;

final class CategoryScrollListener implements AbsListView.OnScrollListener {
	final CategoryDetailActivity activity;
	/**
	 * Holds the first visible position from the previous onScroll. It starts at -1, so a first
	 * call at position 0 counts as downward.
	 */
	private int lastFirstVisibleItem;
	
	CategoryScrollListener(CategoryDetailActivity activity) {
		this.activity = activity;
		lastFirstVisibleItem = -1;
	}
	
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
    		int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem > lastFirstVisibleItem && activity.categoryRefs.size() > 4) {
			activity.expanded = true;
			activity.expandCategories();
		} 
		lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean scrollEnd = false;
        // Any exception from the footer lookup counts as not being at the end.
        try {
            if (view.getPositionForView(activity.footerView) == view
                    .getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }
 
 
        // Only IDLE or ERROR may start a load, so stopping during LOADING does not request another
        // page. For example, pageIndex 2 becomes 3 only once per finished load.
        if (scrollEnd && (activity.loadState == LoadState.IDLE || activity.loadState == LoadState.ERROR)) {
        	if (DeviceUtils.isNetworkAvailable(activity)) {
        		activity.showLoadingFooter();
				activity.setFooterStateWithText(activity.footerView, LoadState.LOADING, "");
				++activity.pageIndex;
				CategoryDetailActivity.requestCategory(activity, activity.currentCategoryId);
        	} else {
    			activity.setFooterStateWithText(activity.footerView, LoadState.ERROR, activity.getString(R.string.networkerror));
        	}
        }
    }
}
