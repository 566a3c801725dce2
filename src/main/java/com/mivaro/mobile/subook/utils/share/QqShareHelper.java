/*
 * Wraps a Tencent SDK instance bound to one Activity and turns three kinds of QQ share into
 * request Bundles. Each public method first checks connectivity; without a network it shows a long
 * toast and returns, so the SDK is never called and the caller's ShareCallback never fires.
 * Otherwise it fills a Bundle keyed by the SDK's parameter names and passes it along with a new
 * QqShareListener. That listener routes the SDK result to the callback, or to default toasts when
 * the callback is null.
 */
package com.mivaro.mobile.subook.utils.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QqShareHelper {

	private static final String TAG = QqShareHelper.class.getSimpleName();
	/**
	 * Created once in the constructor and reused by all three share methods.
	 */
	private Tencent tencent;
	private Activity activity;

	public QqShareHelper(Activity activity) {
		this.activity = activity;
		this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID",activity);
	}

	/**
	 * 分享文章至QZone(包含标题，摘要，网页URL, 图片URL列表)
	 * @param title
	 * @param summary
	 * @param url
	 * @param imageUrl
	 * @param shareCallback
	 */
	public final void shareToQzone(
			String title, String summary,
			String url, ArrayList<String> imageUrl,
			ShareCallback shareCallback) {

		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "网络异常,请先检查网络！"
					, Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("targetUrl", url);
		// Qzone takes a list of image URLs, unlike shareWebPage, which passes a single string
		// under the same key.
		bundle.putStringArrayList("imageUrl", imageUrl);
		this.tencent.shareToQzone(activity, bundle, new QqShareListener(shareCallback));
	}

	/**
	 * 分享网页到QQ
	 */
	public final void shareWebPage(
			String targetUrl, String title,
			String summary, String imageUrl,
			String appName, ShareCallback shareCallback) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "网络异常,请先检查网络！"
					, Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", targetUrl);
		bundle.putString("title", title);
		bundle.putString("summary", summary);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("appName", appName);
		tencent.shareToQQ(activity, bundle, new QqShareListener(shareCallback));
	}


	/**
	 * 分享本地图片到QQ
	 * @param imageUrl
	 * @param shareCallback
	 */
	public final void shareLocalImage(String imageUrl, ShareCallback shareCallback) {
		if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
			Toast.makeText(SNApplication.getInstance().getApplicationContext(), "网络异常,请先检查网络！"
					, Toast.LENGTH_LONG).show();
			return;
		}
		Bundle bundle = new Bundle();
		// The local-image share uses req_type 5 and only the local path key, with no title,
		// summary or target URL.
		bundle.putInt("req_type", 5);
		bundle.putString("imageLocalUrl", imageUrl);
		tencent.shareToQQ(activity, bundle, new QqShareListener(shareCallback));
	}

}
