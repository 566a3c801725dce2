package com.mivaro.mobile.subook.core.loader;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Delivers bookRecord-resolve results to the PageLoader on the thread whose looper this handler was
 * created on; only messages with what 78869 are handled.
 */
final class PageLoaderResultHandler extends Handler {
	final PageLoader loader;

	PageLoaderResultHandler(PageLoader pageloader) {
		super();
		loader = pageloader;
	}

	@Override
	public final void handleMessage(Message message) {
		if (78869 == message.what) {
			ApiResponse apiresponse = (ApiResponse) message.obj;
			PageLoader.handleKeyPairsResult(loader, apiresponse);
		}
	}
}
