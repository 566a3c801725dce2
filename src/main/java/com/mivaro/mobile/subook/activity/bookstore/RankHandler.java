/*
 * Drives the rank fragment's loading. Message 0 starts the refresh header and runs loadRunnable on
 * a new thread. Message 1 clears refreshing and passes msg.obj as an ApiResponse to onDataLoaded.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

final class RankHandler extends Handler {
	final BookStoreRankFragment fragment;

	RankHandler(BookStoreRankFragment fragment) {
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
			fragment.refreshing = false;
			BookStoreRankFragment.onDataLoaded(fragment, (ApiResponse) msg.obj);
			break;
		}
	}
}
