/*
 * Shows a bookstore web page inside a pull-to-refresh web view for one tab. createView inflates
 * the layout, syncs cookies, configures the web view and loads one of two pages under
 * EnvConfig.BASE_URL, chosen by the user manager's prefersTraditional setting. The tab number is
 * read from the arguments in onAttach, which the framework calls before the fragment's views are
 * built, and every lifecycle callback logs it. Pause and resume are forwarded to the web view, and
 * onDestroy tears the web view down.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.utils.view.ProgressChromeClient;
import com.mivaro.mobile.subook.utils.view.ProgressWebViewClient;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;

public class BookStoreHomeTabFragment extends BaseFragment {

	/**
	 * Tab index taken from the "num" argument in onAttach; it is shown in the layout's text view
	 * and appears in every log line.
	 */
	int num;// 编号

	static final String TAG = BookStoreHomeTabFragment.class
			.getSimpleName();

	String[] urls = null;
	PullToRefreshWebView refreshWebView;

	private ProgressWebView webView = null;

	// Time of the latest start or stop of this tab
	long lifecycleTime;

	public BookStoreHomeTabFragment() {
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container) {
		View v;
		
		if (num == 0) {
			v = inflater.inflate(R.layout.fragment_bookstore_home_tab, null, false);
			((TextView)v.findViewById(R.id.tv_bookstore_fragment)).setText(num + "= mNum");
		} else if (num == 1) {
			v = inflater.inflate(R.layout.fragment_bookstore_home_tab, null, false);
			((TextView)v.findViewById(R.id.tv_bookstore_fragment)).setText(num + "= mNum");
		}else if(num ==2){
			v = inflater.inflate(R.layout.fragment_bookstore_home_tab, null, false);
			((TextView)v.findViewById(R.id.tv_bookstore_fragment)).setText(num + "= mNum");
		}else{
			v = inflater.inflate(R.layout.fragment_bookstore_home_tab, null, false);
			((TextView)v.findViewById(R.id.tv_bookstore_fragment)).setText(num + "= mNum");
		}
		
		// Done before loadUrl below so the page request can use the synced cookies.
		ApiClient.syncWebViewCookies();
		refreshWebView = (PullToRefreshWebView) v.findViewById(R.id.pull_refresh_webview);
		// The web view is the content of the pull-to-refresh wrapper; the wrapper is kept so
		// onDestroy can cancel its refresh timeout.
		webView = (ProgressWebView) refreshWebView.getContentView();
		
		webView.setInitialScale(100);
		// LOAD_NO_CACHE makes each load and reload fetch from the network instead of the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Both progress clients wrap this same web view instance.
		webView.setWebViewClient(new ProgressWebViewClient(webView));
		webView.setWebChromeClient(new ProgressChromeClient(webView));

		// Index 0 is the traditional page and index 1 the intact page; the array is rebuilt on
		// every createView.
		urls = new String[] {
				EnvConfig.BASE_URL + "bookstore3/trad/index.htm",
				EnvConfig.BASE_URL + "bookstore3/intact/index.htm"
		};

		UserManager ua = (UserManager) SNApplication.getInstance().getManager("user");

		// the user's setting picks which of the two bookstore pages is shown
		if (ua.prefersTraditional()) {
			webView.loadUrl(urls[0]);
		} else {
			webView.loadUrl(urls[1]);
		}

		return v;
	}

	@Override
	public final void refresh() {
		super.refresh();
		// refresh can arrive before createView has assigned webView; the app's need-reload flag is
		// cleared only when a reload was actually issued.
		if (null != webView) {
			webView.reload();
			SNApplication.getInstance().setNeedReload(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated()====" + num);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		 // A missing bundle gives 1, but a bundle without the "num" key gives 0, because
		 // Bundle.getInt returns 0 by default.
		 num = getArguments() != null ? getArguments().getInt("num") :
		 1;
		Log.d(TAG, "onAttac()====" + num);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()====" + num);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView()====" + num);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()====" + num);
		// Teardown order: cancel the wrapper's timeout, stop the load, clear form data and
		// history, then destroy, since the web view can't be used after destroy.
		refreshWebView.cancelRefreshTimeout();
		webView.stopLoading();
		webView.clearFormData();
		webView.clearHistory();
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView()====" + num);
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach()====" + num);
		super.onDetach();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause()====" + num);
		// The web view is paused before super.onPause and resumed after super.onResume, mirroring
		// each other.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()====" + num);
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart()====" + num);
		// Stamped in both onStart and onStop, so it holds the time of the latest of these two
		// transitions.
		lifecycleTime = System.currentTimeMillis();
		super.onStart();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop()====" + num);
		lifecycleTime = System.currentTimeMillis();
		super.onStop();
	}

}
