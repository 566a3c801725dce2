/*
 * Fetches the film and TV index and posts it to the fragment's refreshHandler as message 1. The
 * result is null when a JSONException is thrown. Setting refreshing first makes a second run skip
 * the fetch while it is set.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class MoviesRefreshTask implements Runnable {
	final BookStoreMoviesFragment fragment;

	MoviesRefreshTask(BookStoreMoviesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (!fragment.refreshing) {
			fragment.refreshing = true;
			ApiResponse result = null;
			try {
				result = SNApplication.getConfig().getFilmTvIndex();
			} catch (JSONException e) {
				e.getMessage();
			}

			Message message = new Message();
			message.what = 1;
			message.obj = result;
			fragment.refreshHandler.sendMessage(message);
		}
	}
}
