/*
 * Copies the cookies of the pay context's cookie store into the WebView CookieManager. syncCookies
 * passes a null domain, so applyCookies takes the host of the configured SDK service URL. It
 * widens that host to its last two labels unless it is an IPv4 address, and uses it for cookies
 * that carry no domain of their own.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.config.UrlConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * @Description: Cookie同步工具类
 */
public final class WebViewUtils {

	/**
	 * Cookie同步
	 *
	 * @param context
	 */
	public synchronized static void syncCookies(Context context) {
		applyCookies(context, null);
	}

	/**
	 * Cookie同步
	 *
	 * @param context
	 * @param domain
	 */
	private synchronized static void applyCookies(Context context, String domain) {
		boolean isIpDomain = false;
		// An empty or null domain argument, as syncCookies passes, makes the SDK service URL the
		// source of the host.
		String hostDomain = TextUtils.isEmpty(domain) ? UrlConfig.getInstance().sdkServiceUrl : null;
		hostDomain = UrlHostExtractor.extractHost(hostDomain);
		if (!TextUtils.isEmpty(hostDomain)) {
			// /^(1\d{2}|2[0-4]\d|25[0-5]|[1-9]\d|[1-9])\.(1\d{2}|2[0-4]\d|25[0-5]|[1-9]\d|\d)\.(1\d{2}|2[0-4]\d|25[0-5]|[1-9]\d|\d)\.(1\d{2}|2[0-4]\d|25[0-5]|[1-9]\d|\d)$/
			isIpDomain = hostDomain
					.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
		}
		if (!isIpDomain) {
			// keep only the last two labels of the host, e.g. ".example.com"
			int start = 0;
			// Walks forward dot by dot until the dot just before the last one. For
			// "pay.sdk.example.com" start ends at 8, giving ".example.com"; "example.com", or a
			// host with no dot, keeps start 0 and stays unchanged.
			int indexOf = hostDomain.indexOf('.');
			int lastIndexOf = hostDomain.lastIndexOf('.');
			while (indexOf < lastIndexOf) {
				start = indexOf + 1;
				indexOf = hostDomain.indexOf('.', start);
			}
			if (start > 0) {
				hostDomain = "." + hostDomain.substring(start);
			}
		}
		// url ends up equal to hostDomain and is only written to the debug log.
		String url = null;
		if (!TextUtils.isEmpty(url)) {
			url = UrlHostExtractor.extractHost(url);
		} else {
			url = hostDomain;
		}

		// 复制保存的Cookie
		CookieStore cookieStore = PayContext.getCookieStore();
		if (cookieStore != null) {
			List<Cookie> cookies;
			cookies = cookieStore.getCookies();
			// The loop walks a separate list, so changes to the store's own list don't affect it.
			List<Cookie> cookiesList = new ArrayList<Cookie>(cookies);
			cookies = cookiesList;
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			for (Cookie cookie : cookies) {
				String name = cookie.getName();
				String value = cookie.getValue();
				String cookieDomain = cookie.getDomain();
				if (TextUtils.isEmpty(cookieDomain)) {
					cookieDomain = hostDomain;
				}
				EpaLog.logDebugLong("WebViewUtils", name + "_domain=" + cookieDomain);
				// These checks skip JSESSIONID (case-insensitive, trimmed), any name containing
				// "-1002" and any value containing "DEL"; the domain is logged before they run.
				if ("JSESSIONID".equalsIgnoreCase(cookie.getName().trim())) {
					continue;
				}
				if (cookie.getName().contains("-1002")) {
					continue;
				}
				if (cookie.getValue().contains("DEL")) {
					continue;
				}
				// On API level 11 and below a leading dot is dropped, so ".example.com" becomes
				// "example.com", while "." or ".a" stay as they are.
				if (Build.VERSION.SDK_INT <= 11 && cookieDomain.startsWith(".") && cookieDomain.length() > 2) {
					cookieDomain = cookieDomain.substring(1);
				}
				StringBuilder sb = new StringBuilder();
				sb.append(name).append("=").append(value);
				// Only name=value is passed, so no path, expiry or other attributes reach the
				// WebView.
				cookieManager.setCookie(cookieDomain, sb.toString());
			}
			EpaLog.logDebugLong("WebViewUtils", "cookie url=" + url);
			// Flushes the written cookies once after the loop; with a null store none of this
			// runs.
			cookieSyncManager.sync();

		}
	}

}
