/*
 * Shows the quick-pay protocol in a WebView with zoom on and caching off, and starts a background
 * thread once the view exists. getUrlStatusCode is a blocking helper that sends a HEAD request and
 * returns the HTTP status, or -1 on failure.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.BaseFragment;
import com.mivaro.mobile.paysdk.LayoutIds;
import com.mivaro.mobile.paysdk.ResourceIds;
import com.mivaro.mobile.paysdk.StringIds;

import java.io.IOException;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 快捷支付协议页面
 * 
 */
public class QPayProtocolFragment extends BaseFragment {
	WebView webView;
	Handler handler;

	public QPayProtocolFragment() {
		handler = new ProtocolHandler(this);
	}

	/**
	 * Runs on the calling thread, so it must not be called on the main thread; any IOException,
	 * such as having no network, leaves the result at -1.
	 */
	static int getUrlStatusCode(String url) {
		int code = -1;
		try {
			HttpHead request = new HttpHead(url);
			code = (new DefaultHttpClient()).execute(request).getStatusLine()
					.getStatusCode();
		} catch (IOException ioexception) {
		}
		return code;
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings webSettings = webView.getSettings();
		webSettings.getJavaScriptEnabled();
		webSettings.setBuiltInZoomControls(true);

		webSettings.setSupportZoom(true);
		webView.setFadingEdgeLength(0);
		webView.setHorizontalFadingEdgeEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		// 2 is WebSettings.LOAD_NO_CACHE, so pages are loaded from the network without using the
		// cache.
		webSettings.setCacheMode(2);
		webView.setWebViewClient(new ProtocolWebViewClient(this));
		// Started here rather than in onCreateView, after webView has been found and configured;
		// the runnable and ProtocolHandler both hold this fragment.
		Thread thread = new Thread(new StatusCheckRunnable(this));
		thread.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setTitleRes(StringIds.protocol_title);
		View view = inflater.inflate(LayoutIds.qpay_protocol_fragment, container,
				false);
		setLoggingClickListener(view);
		webView = (WebView) view.findViewById(ResourceIds.protocol_webview);
		return view;
	}

}
