/*
 * Drives the publish list fragment's loading. Message 0 starts the refresh header and runs
 * loadRunnable on a new thread. Message 1 passes msg.obj as an ApiResponse to onDataLoaded.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

final class PublishListHandler extends Handler {
	final BookStorePublishByListViewFragment fragment;

	PublishListHandler(BookStorePublishByListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			fragment.refreshView.startRefreshing();
			new Thread(fragment.loadRunnable).start();
			break;
		case 1:
			// Clearing pending before onDataLoaded lets the next refresh start a new load.
			fragment.pending = false;
			BookStorePublishByListViewFragment.onDataLoaded(fragment, (ApiResponse) msg.obj);
			break;
		}
	}
}
