package com.mivaro.mobile.rechargepaysdk.pay;

import android.app.Application;

import org.apache.http.client.CookieStore;

/**
 * Static holder for the application and the shared cookie store. Both getters may return null.
 */
public final class PayContext {
	private static Application application = null;
	private static CookieStore cookieStore = null;

	public static Application getApplication() {
		return application;
	}



	public static CookieStore getCookieStore() {
		return cookieStore;
	}
}
