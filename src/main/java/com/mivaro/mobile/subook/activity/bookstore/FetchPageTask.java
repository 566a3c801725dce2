/*
 * Runnable that calls getUppaySerialNum with the activity's pageTitle through the app config. It
 * posts the response, or null on any exception, to the activity's link handler with what set to 2.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Message;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;

final class FetchPageTask implements Runnable {
	
	final InnerLinkActivity activity;
	
	FetchPageTask(InnerLinkActivity activity)
	{
		this.activity = activity;
	}
	
	public final void run() {
		ApiResponse response = null;
		try {
			response = SNApplication.getConfig().getUppaySerialNum(activity.pageTitle, false);
		} catch (Exception e) {
			e.getMessage();
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = response;
		activity.linkHandler.sendMessage(msg);
	}
}
