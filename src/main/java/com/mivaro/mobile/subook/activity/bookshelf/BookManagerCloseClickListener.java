/*
 * Click handler that closes the book manager screen by finishing its BookManagerActivity, with no
 * other cleanup.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.view.View;

final class BookManagerCloseClickListener implements View.OnClickListener {
	final BookManagerActivity	activity;

	BookManagerCloseClickListener(BookManagerActivity bookManagerActivity) {
		activity = bookManagerActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
