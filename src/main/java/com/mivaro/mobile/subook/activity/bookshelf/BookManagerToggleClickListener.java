/*
 * Handles the select-all button. While the category overlay is showing, a press only hides it;
 * otherwise it flips allSelected and applies selectAll or deselectAll to the activity.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

final class BookManagerToggleClickListener implements View.OnClickListener {
	final BookManagerActivity	activity;

	BookManagerToggleClickListener(BookManagerActivity bookManagerActivity) {
		activity = bookManagerActivity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.categoryView.getVisibility() == View.VISIBLE) {
			activity.categoryView.setVisibility(View.GONE);
		} else {
			activity.allSelected = !activity.allSelected;
			if (activity.allSelected) {
				BookManagerActivity.selectAll(activity);
			} else {
				BookManagerActivity.deselectAll(activity);
			}
		}
	}


}
