/*
 * Handles taps on the category grid. A tap either selects a category or toggles the expanded flag,
 * and the grid adapter is redrawn afterwards. Selecting sets selectedIndex, allSelected and
 * currentCategoryId and reloads books through resetBooks. Position 0 stands for all books of the
 * parent categoryId.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryDetailActivity activity;

	CategoryItemClickListener(CategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A synthetic cancel ends any touch gesture rankDetailList is tracking before the
		// selection changes.
		activity.rankDetailList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_CANCEL, 0, 0, 0));
		
		// Positions past the last categoryRefs entry select nothing and also skip the grid redraw.
		if (position > activity.categoryRefs.size() - 1) {
			return;
		}

		if (!activity.singleRow) {
			if (position == 0) {
				// All category.
				activity.selectedIndex = position;
				activity.allSelected = true;
				activity.currentCategoryId = activity.categoryId;
				CategoryDetailActivity.resetBooks(activity);
			} else if ((position > 0 && position <= 6) || position >= 8) {
				activity.selectedIndex = position;
				activity.allSelected = false;
				activity.currentCategoryId = activity.categoryRefs.get(position).getCategId();
				CategoryDetailActivity.resetBooks(activity);
			} else if ((activity.categoryRefs.size() == 8) || activity.expanded) {
				activity.selectedIndex = position;
				activity.allSelected = false;
				activity.currentCategoryId = activity.categoryRefs.get(position).getCategId();
				CategoryDetailActivity.resetBooks(activity);
			} else {
				activity.expanded = !activity.expanded;
			}
		} else {
			if (position == 0) {
				// All category.
				activity.selectedIndex = position;
				activity.allSelected = true;
				activity.currentCategoryId = activity.categoryId;
				CategoryDetailActivity.resetBooks(activity);
			} else if (position > 0 && position <= 2) {
				activity.selectedIndex = position;
				activity.allSelected = false;
				activity.currentCategoryId = activity.categoryRefs.get(position).getCategId();
				CategoryDetailActivity.resetBooks(activity);
			} else if (position == 3) {
				activity.expanded = !activity.expanded;
				activity.moreToggled = true;
			}
		}
		activity.gridAdapter.notifyDataSetChanged();
	}
}
