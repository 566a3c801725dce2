package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.start.SoftwareUpdateService;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * WebViewClient for the in-app link page: http/https links are loaded in place, custom "snbook..."
 * schemes on the app's own pages are turned into app navigation.
 */
final class InnerLinkWebViewClient extends ProgressWebViewClient {

	final InnerLinkActivity activity;

	public InnerLinkWebViewClient(InnerLinkActivity activity, CustomProgressWebView webView) {
		super(webView);
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String writtenUrl) {
		String currentUrl = view.getUrl();
		WebView.HitTestResult hitResult = view.getHitTestResult();
		// A hit type of 0 with no extra means the WebView could not tell what was touched, which
		// is the usual case for script or redirect navigation rather than a tapped link.
		if (hitResult != null && hitResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE && hitResult.getExtra() == null
				&& (writtenUrl.startsWith("http://") || writtenUrl.startsWith("https://"))) {
			// Unknown hit target with an http/https URL: record it and let the activity load it
			InnerLinkActivity.visitedUrls.add(writtenUrl);
			InnerLinkActivity.openUrl(activity, view, writtenUrl, currentUrl);
		} else {
			// The parsed payload is kept on the activity, so the last intercepted URL stays
			// readable after this call.
			activity.result = new UrlPayload(writtenUrl);
			new StringBuilder("shouldOverrideUrlLoading>>> ").append(activity.result.getPrefix());
			// The app's actions below act only for its own pages: on a page from elsewhere a link
			// that names one does nothing.
			if (!EnvConfig.isAppUrl(currentUrl) && !TextUtils.isEmpty(activity.result.getPrefix())) {
				return true;
			}
			// Once the page has reported a share link through the JS bridge, every http/https link
			// opens in a separate detail page instead of this one.
			if (!TextUtils.isEmpty(activity.shareLink) && (writtenUrl.startsWith("http://") || writtenUrl.startsWith("https://"))) {
				// Clicked link
				String clickedUrl4Share = writtenUrl;
				// The marker is appended with "?" when the URL has no query string, else with "&".
				if (!writtenUrl.contains("deviceCode=ANDROID")) {
					clickedUrl4Share = writtenUrl + (writtenUrl.contains("?") ? "&" : "?") + "deviceCode=ANDROID";
				}
				Intent intent4Share = new Intent(activity, BookDetailWebActivity.class);
				intent4Share.putExtra("url", clickedUrl4Share);
				activity.startActivity(intent4Share);
			} else if ("snbookgotobook".equalsIgnoreCase(activity.result.getPrefix())) {
				// Navigate to the detail page of a specific book
				Intent intent2Detail = new Intent(activity, BookDetailActivity.class);
				intent2Detail.putExtra("bookId", activity.result.getBookId());
				activity.startActivity(intent2Detail);
			} else if ("snbookgotocolumn".equalsIgnoreCase(activity.result.getPrefix())) {
				// Navigate to the column page
				Intent colIntent = new Intent(activity, SpecialSubjectActivity.class);
				colIntent.putExtra("columnId", activity.result.getColumnId());
				colIntent.putExtra("templId", activity.result.getTempId());
				activity.startActivity(colIntent);
			} else if ("snbookyifensdk".equalsIgnoreCase(activity.result.getPrefix())) {
				// Yifen SDK request
				if (!activity.loadingShown && !activity.isDestroyed() && this != null) {
					activity.loadingDialog.show(activity.getSupportFragmentManager(), "InnerLinkActivity");
					InnerLinkActivity.markLoadingShown(activity);
				}
				activity.pageTitle = activity.result.getFromSource();
				// The reload task runs on a fresh thread even when the SDK branch was skipped.
				new Thread(activity.reloadTask).start();
			} else if ("snbookbacktoshelf".equalsIgnoreCase(activity.result.getPrefix())) {
				// Go back to the bookshelf tab
				Intent bookshelfIntent = new Intent(activity, MainActivity.class);
				bookshelfIntent.putExtra("to_bookshelf", true);
				activity.startActivity(bookshelfIntent);
			} else if ("snbookpagegotohome".equalsIgnoreCase(activity.result.getPrefix())) {
				// Go back to the bookstore tab
				Intent bookStoreIntent = new Intent(activity, MainActivity.class);
				bookStoreIntent.putExtra("to_bookstore", true);
				activity.startActivity(bookStoreIntent);
			} else if ("snbookalert".equalsIgnoreCase(activity.result.getPrefix())) {
				// Show an alert
				InnerLinkActivity.showMessage(activity.result);
			} else if ("snbookbackshelf4share".equalsIgnoreCase(activity.result.getPrefix())) {
				// Go back to the bookshelf tab and share the bookshelf
				Intent intent4Bookshelf = new Intent(activity, MainActivity.class);
				intent4Bookshelf.putExtra("to_bookshelf", true);
				// Flag mark to share the bookshelf
				intent4Bookshelf.putExtra("isNeedToShareBookList", true);
				activity.startActivity(intent4Bookshelf);
			} else if ("snbookfinish".equalsIgnoreCase(activity.result.getPrefix())) {
				// Finish the page itself
				activity.finish();
			} else if ("snbookactivityshare".equalsIgnoreCase(activity.result.getPrefix())) {
				// Share the activity
				InnerLinkActivity.callShare(activity, activity.result.getRaw());
			} else {
				// Only https URLs on the update host or its subdomains start the update
				// service; everything else loads in this WebView.
				if (isUpdateHostUrl(writtenUrl)) { // App download link: hand over to the update service
					Intent installIntent = new Intent(activity, SoftwareUpdateService.class);
					StartupConfig stConfig = new StartupConfig();
					stConfig.setDownloadUrl(writtenUrl);
					installIntent.putExtra(StartupConfig.class.getSimpleName(), stConfig);
					installIntent.putExtra("isneedinstall", true);
					activity.startService(installIntent);
				} else {
					SNInstrumentation.loadUrl(view, writtenUrl);
				}
			}
		}
		return true;
	}

	private static boolean isUpdateHostUrl(String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		if (scheme == null || host == null) {
			return false;
		}
		if (!"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		host = host.toLowerCase(java.util.Locale.US);
		// The leading dot in the suffix test stops hosts such as "notupdate.example" from
		// matching.
		return host.equals("update.example") || host.endsWith(".update.example");
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The title is copied only when it is not the WebView's built-in error page title, so a
		// failed load leaves the old title in place.
		if (!activity.isDestroyed() && view.getTitle() != null && !view.getTitle().equals("找不到网页")) {
			activity.setTitle(view.getTitle());
		}
		// Stops the pull-to-refresh spinner whatever the outcome of the load.
		if (activity.swipeRefresh.isRefreshing()) {
			activity.swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
}
