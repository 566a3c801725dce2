/*
 * Runnable that fetches the current user info through the app config. It posts the response, or
 * null if JSON parsing failed, to the activity's link handler with what set to 1.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class FetchFirstPageTask implements Runnable {
	
	final InnerLinkActivity activity;
	
	FetchFirstPageTask(InnerLinkActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run() {
		ApiResponse response = null;
		try {
			response = SNApplication.getConfig().getUserInfo();
		} catch (JSONException e) {
			e.getMessage();
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = response;
		activity.linkHandler.sendMessage(msg);
	}
}
