/*
 * Fetches the trad index and posts it to the fragment's handler as message 1. The result is null
 * when a JSONException is thrown. Setting pending before the fetch makes another run return
 * without fetching until the flag is cleared.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class PublishLoadTask implements Runnable {
	final BookStorePublishByListViewFragment fragment;

	PublishLoadTask(BookStorePublishByListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.pending == false) {
			fragment.pending = true;

			ApiResponse result = null;
			try {
				result = SNApplication.getConfig().getTradIndex();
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
