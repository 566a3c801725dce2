/*
 * Fetches the rank list and posts it to the fragment's handler as message 1, with a null result
 * when a JSONException is thrown. Setting refreshing before the fetch makes a second run return
 * without fetching.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class RankLoadTask implements Runnable {
	final BookStoreRankFragment fragment;

	RankLoadTask(BookStoreRankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.refreshing == false) {
			fragment.refreshing = true;

			ApiResponse result = null;
			try {
				result = SNApplication.getConfig().getRankList();
			} catch (JSONException e) {
				e.getMessage();
			}

			Message message = new Message();
			message.what = 1;
			message.obj = result;
			fragment.handler.sendMessage(message);
		}
	}
}
