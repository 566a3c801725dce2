/*
 * Takes over navigation in the book store web home. The URL is parsed into a UrlPayload kept in
 * the fragment's linkInfo. Known page paths switch the parent pager's tab, custom prefixes open
 * app screens or go to handleAction, app store links start a download service, and other URLs open
 * in BookDetailWebActivity. Only the fragment's own URL loads in place. The other overrides just
 * pass through to ProgressWebViewClient.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

final class WebHomeViewClient extends ProgressWebViewClient {
	final BookStoreWebHomeFragment fragment;

	public WebHomeViewClient(BookStoreWebHomeFragment fragment, CustomProgressWebView webView) {
		super(webView);
		this.fragment = fragment;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent;

		UrlPayload urlPayload = new UrlPayload(url);
		// The branches below read the prefix, book id, column id and template id from this stored
		// payload.
		fragment.linkInfo = urlPayload;

		new StringBuilder("shouldOverrideUrlLoading>>> ").append(fragment.linkInfo.getPrefix());

		// Path checks run before prefix checks, so a URL containing one of these paths switches
		// tabs, 0 to 5 in the listed order, whatever its prefix. The parent fragment must be a
		// BookStoreWebHomeViewPagerFragment, or the cast throws.
		if (url.contains("jp/jingpin.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(0);
		} else if (url.contains("trad/index.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(1);
		} else if (url.contains("intact/index.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(2);
		} else if (url.contains("tv/filmTv.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(3);
		} else if (url.contains("rank/list.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(4);
		} else if (url.contains("classify/getCategory.htm")) {
			((BookStoreWebHomeViewPagerFragment) fragment.getParentFragment()).pager.setCurrentItem(5);
		} else if ("snbookgotobook".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			// A book link turns the payload's book id into a detail page URL.
			intent = new Intent(fragment.getActivity(), BookDetailWebActivity.class);
			intent.putExtra("url", EnvConfig.bookDetailUrl(fragment.linkInfo.getBookId()));
			fragment.startActivity(intent);
		} else if ("snbookgotocolumn".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			// A column link passes on both the column id and the template id.
			intent = new Intent(fragment.getActivity(), SpecialSubjectActivity.class);
			intent.putExtra("columnId", fragment.linkInfo.getColumnId());
			intent.putExtra("templId", fragment.linkInfo.getTempId());
			fragment.startActivity(intent);
		} else if ("snbookbacktoshelf".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			// The shelf links and the home link all reopen MainActivity with a flag naming the
			// target tab.
			intent = new Intent(fragment.getActivity(), MainActivity.class);
			intent.putExtra("to_bookshelf", true);
			fragment.startActivity(intent);
		} else if ("snbookpagegotohome".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			intent = new Intent(fragment.getActivity(), MainActivity.class);
			intent.putExtra("to_bookstore", true);
			fragment.startActivity(intent);
		} else if ("snbookalert".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			// Alert links are handed to the fragment with the parsed payload, and no activity is
			// started.
			BookStoreWebHomeFragment.handleAction(fragment, fragment.linkInfo);
		} else if ("snbookbackshelf4share".equalsIgnoreCase(fragment.linkInfo.getPrefix())) {
			// Same as the shelf link, plus isNeedToShareBookList set to true.
			intent = new Intent(fragment.getActivity(), MainActivity.class);
			intent.putExtra("to_bookshelf", true);
			intent.putExtra("isNeedToShareBookList", true);
			fragment.startActivity(intent);
		} else if (isAppStoreUrl(url)) {
			// App store URLs start SoftwareUpdateService rather than an activity. The URL is
			// stored in a StartupConfig keyed by that class's simple name, and isneedinstall is
			// set.
			intent = new Intent(fragment.getActivity(), SoftwareUpdateService.class);
			StartupConfig startupConfig = new StartupConfig();
			startupConfig.setDownloadUrl(url);
			intent.putExtra(StartupConfig.class.getSimpleName(), startupConfig);
			intent.putExtra("isneedinstall", true);
			fragment.getActivity().startService(intent);
		} else if (!fragment.url.equals(url)) {
			intent = new Intent(fragment.getActivity(), BookDetailWebActivity.class);
			intent.putExtra("url", url);
			fragment.getActivity().startActivity(intent);
		} else {
			// The fragment's own URL is loaded in place through SNInstrumentation.loadUrl.
			SNInstrumentation.loadUrl(view, url);
		}

		// Returning true in every case keeps the web view from navigating by itself; only the
		// branch above loads anything into it.
		return true;
	}

	/**
	 * Compares the host in lower case, so "AppStore.example" also matches; a URL without a host, or
	 * not over https, is never an app store URL.
	 */
	private static boolean isAppStoreUrl(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null || !"https".equalsIgnoreCase(Uri.parse(url).getScheme())) {
			return false;
		}
		host = host.toLowerCase(java.util.Locale.US);
		return host.equals("appstore.example") || host.endsWith(".appstore.example");
	}
}
