package com.mivaro.mobile.rechargepaysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.kernel.AppContext;

import org.apache.http.client.CookieStore;

/**
 * Static holder for the application and the shared cookie store. The host hands in its Application
 * through setApplication before it starts the cashier; the cookie store may be null.
 */
public final class PayContext {
	private static Application application = null;
	private static CookieStore cookieStore = null;

	public static Application getApplication() {
		return application;
	}

	public static void setApplication(Application application) {
		PayContext.application = application;
		// the kernel's pages and requests read the same Application
		AppContext.setApplication(application);
	}



	public static CookieStore getCookieStore() {
		return cookieStore;
	}
}
