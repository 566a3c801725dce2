/*
 * Runs on a worker thread. It fetches the boutique index and posts the response to the fragment's
 * handler as message 1, even when the response is null. The isLoading flag makes any run that
 * starts while another is in progress return without fetching or posting.
 */
package com.mivaro.mobile.subook.activity.boutique;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class LoadDataTask implements Runnable {
	
	final BoutiqueFragment fragment;
	
	LoadDataTask(BoutiqueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (!fragment.isLoading) {
			fragment.isLoading = true;
			ApiResponse result = null;
			try {
				result = SNApplication.getConfig().getJingpinIndex();
			} catch (JSONException e) {
			    e.getMessage();
			}
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			fragment.handler.sendMessage(msg);
		}
	}

}
