/*
 * Handles downloads started inside the web view by handing the URL to the system as a view intent,
 * so another app performs the download.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

	final InnerLinkActivity activity;
	
	DownloadStartListener(InnerLinkActivity activity)
	{
		this.activity = activity;
	}
	
	// 下载交给外部应用处理
	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		(new StringBuilder("url=")).append(url).append(
				" userAgent=").append(userAgent)
				.append(" contentDisposition=")
				.append(contentDisposition).append(
						" mimetype=").append(mimetype)
				.append(" contentLength=").append(
						contentLength);
		// Only the URL is passed on; the user agent, content disposition, MIME type and length are
		// not part of the intent.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		activity.startActivity(intent);
	}

}
