/*
 * Mirrors SNInstrumentation's WebView wrappers for the other WebView type imported here. Loads
 * record an HttpInformationEntry through SNInstrumentation.getRequestInfo and SyncHttpList, so
 * they land in the same shared lists. Registrations are kept in this class's own weak map, so
 * quitWebView here finds only views registered through this setWebViewListener.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.MaaMode;
import com.mivaro.maa.utils.UcWebViewProxyUtils;
import com.mivaro.statistics.beans.HttpInformationEntry;
import com.uc.webview.export.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class SNUcInstrument {

	/**
	 * Weak keys let a WebView no longer referenced elsewhere drop out without quitWebView.
	 */
	public static WeakHashMap mWebViewClientList = new WeakHashMap<WebView, JSUCWebViewClient>();


	/**
	 * Same rules as SNInstrumentation.markMaaFast, with the proxy applied through
	 * UcWebViewProxyUtils before the URL is parsed.
	 */
	private static void markMaaFast(WebView webview, String url, HttpInformationEntry temp) {
		if (!MaaConfig.webViewEnabled || !MaaConfig.enabled)
			return;

		boolean isIncludeDomain = UcWebViewProxyUtils.applyProxy(webview, url);
		try {
			URL Url = new URL(url);
			boolean isNeedOptimize = MaaConfig.mode == MaaMode.SAMPLE && MaaConfig.maaDomains.contains(Url.getHost());
			if (isNeedOptimize) {
				temp.setMaaFast(isIncludeDomain ? MaaConfig.maaFastOn : MaaConfig.maaFastOff);
			}
		} catch (MalformedURLException e) {}
	}

	public static void loadUrl(final WebView webView, final String url) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, url, temp);
		SNInstrumentation.getRequestInfo(url, temp);
		webView.loadUrl(url);
		// The load is handed off asynchronously, so this end time marks dispatch, not page
		// completion.
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SNInstrumentation.SyncHttpList(temp);
	}

	public static void loadUrl(final WebView webView, final String url, final Map extraHeaders) {
		HttpInformationEntry temp = new HttpInformationEntry();
		markMaaFast(webView, url, temp);
		webView.loadUrl(url, extraHeaders);
		// The URL is recorded after the load call; nothing reads the entry in between.
		SNInstrumentation.getRequestInfo(url, temp);
		long loadTime = System.currentTimeMillis();
		temp.setEndTime(loadTime);
		SNInstrumentation.SyncHttpList(temp);
	}

	/**
	 * H5页面退出
	 * 
	 * @param webView
	 */
	public static void quitWebView(final WebView webView) {
		Object jsWebViewClient = mWebViewClientList.get(webView);
		if (jsWebViewClient != null) {
			// The page's quitWebView runs only if defined, collection is allowed and the page
			// reported loaded; the registration is removed regardless.
			if (Utils.isDataCollectable()&& ((JSUCWebViewClient) jsWebViewClient).isPageLoadFinished())
				webView.loadUrl("javascript:if(typeof quitWebView==\"function\")quitWebView()");

			synchronized (mWebViewClientList) {
				mWebViewClientList.remove(webView);
			}
		}
	}

	public static WebView setWebViewListener(final WebView webView,
			final String webViewName, JSUCWebViewClient client,
			JSUCWebChromeClient webChromeClient) {
		if (webView != null) {
			final String name;
			if (TextUtils.isEmpty(webViewName))
				name = Utils.getWebViewName(webView);
			else
				name = webViewName;

			if (client == null)
				client = new JSUCWebViewClient();

			if (webChromeClient == null)
				webChromeClient = new JSUCWebChromeClient();

			// The chrome client gets the bridge returned by the web view client after init, so
			// both report through one bridge.
			client.init(webView, name);
			webView.setWebViewClient(client);
			webView.setWebChromeClient(webChromeClient);
			webChromeClient.setBridge(client.getBridge());

			synchronized (mWebViewClientList) {
				// Re-registering the same WebView replaces its earlier client.
				mWebViewClientList.put(webView, client);
			}
		}
		return webView;
	}
}
