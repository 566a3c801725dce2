/*
 * Receives page timing, ajax, resource and error data pushed by page JavaScript and turns it into
 * report beans tagged with the app key. Page, ajax and resource data wait in three per-instance
 * maps until onSaveResult assembles a TimingReport for a URL and moves it into
 * SNInstrumentation.mWebViewInfoList; JS errors go straight to mJsErrorList. Each shared list
 * posts a message to StatisticsService's handler once it passes its threshold.
 */
package com.mivaro.statistics.tools;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.mivaro.statistics.beans.AjaxDataEntry;
import com.mivaro.statistics.beans.JsErrorBean;
import com.mivaro.statistics.beans.PageDataEntry;
import com.mivaro.statistics.beans.ResTiming;
import com.mivaro.statistics.beans.TimingReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SNJavaScriptBridge {

	/**
	 * Per-instance buffers with no locking: page entries keyed by URL, ajax and resource lists
	 * keyed by the start time string.
	 */
	private HashMap pageDataMap = new HashMap();
	private HashMap ajaxDataMap = new HashMap();
	private HashMap resDataMap = new HashMap();
	private final String appKey;

	public SNJavaScriptBridge(String appkey) {
		appKey = appkey;
	}

	/**
	 * Every callback carries both JavascriptInterface annotations so it can be exposed to either
	 * WebView type.
	 */
	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void logDebug(String s) {
		StatisticsLog.debug(s);
	}

	/**
	 * js异常采集
	 * 
	 * @param url
	 * @param name
	 * @param exception
	 * @param message
	 * @param filename
	 * @param lineno
	 * @param colno
	 */
	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void onCollectJsError(String url, String name, String exception,
			String message, String filename, String lineno, String colno) {
		// Errors without a URL are dropped.
		if (TextUtils.isEmpty(url))
			return;

		JsErrorBean jsErrorBean = new JsErrorBean(
				Utils.getCurrentTimestamp(), lineno, url,
				appKey, name, message, filename, exception, colno);
		logDebug("wv_jserror: " + jsErrorBean.toString());
		// The add and the size check share one lock, so the size compared includes this error;
		// every add past 100 sends message 3 again.
		synchronized (SNInstrumentation.mJsErrorList) {
			SNInstrumentation.mJsErrorList.add(jsErrorBean);
			// 超过100条时发送JS异常采集消息
			if (SNInstrumentation.mJsErrorList.size() > 100)
				StatisticsService.getInstance().getMessageHandler()
						.sendEmptyMessage(3);
		}

	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void onPushAjaxData(String startTime, String url, String ajaxData) {
		if (TextUtils.isEmpty(ajaxData) || TextUtils.isEmpty(startTime))
			return;

		AjaxDataEntry ajaxDataEntry = new AjaxDataEntry();
		ajaxDataEntry.setTimestamp(Utils.getCurrentTimestamp());
		ajaxDataEntry.setUrl(url);
		ajaxDataEntry.setStartTime(startTime);
		ajaxDataEntry.setAppKey(appKey);
		ajaxDataEntry.setAjaxData(ajaxData);
		// Entries with the same startTime collect in one list in arrival order.
		if (ajaxDataMap.get(startTime) == null) {
			ajaxDataMap.put(startTime, new ArrayList());
		}
		((ArrayList) ajaxDataMap.get(startTime)).add(ajaxDataEntry);

		logDebug("wv_ajax_data: " + ajaxDataEntry.toString());
	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void onPushPageData(String url, String requestTime, String pageData) {
		if (TextUtils.isEmpty(pageData) || TextUtils.isEmpty(url))
			return;

		PageDataEntry pageDataEntry = new PageDataEntry();
		pageDataEntry.setTimestamp(Utils.getCurrentTimestamp());
		pageDataEntry.setRequestTime(requestTime);
		pageDataEntry.setUrl(url);
		pageDataEntry.setAppKey(appKey);
		pageDataEntry.setPageData(pageData);
		// A later push for the same URL replaces the earlier page entry if it has not been saved
		// yet.
		pageDataMap.put(url, pageDataEntry);

		logDebug("wv_page_data: " + pageDataEntry.toString());
	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void onPushResData(String startTime, String url, String resData) {
		if (TextUtils.isEmpty(resData) || TextUtils.isEmpty(startTime))
			return;

		String requestTime = Utils.getCurrentTimestamp();
		// Split on the literal separator $^$, escaped for the regex, e.g. a$^$b gives two
		// ResTiming entries and a string without it gives one; all entries of a batch share one
		// request timestamp.
		String[] resDatas = resData.split("\\$\\^\\$");
		ArrayList resList = new ArrayList();
		for (int i = 0; i < resDatas.length; i++) {
			ResTiming resEntry = new ResTiming();
			resEntry.setRequestTime(requestTime);
			resEntry.setPageUrl(url);
			resEntry.setAppKey(appKey);
			resEntry.setStartTime(startTime);
			resEntry.parse(resDatas[i]);
			resList.add(resEntry);
		}
		// A repeat push for the same startTime appends to the existing list.
		if (resDataMap.get(startTime) == null) {
			resDataMap.put(startTime, resList);
		} else {
			((ArrayList) resDataMap.get(startTime)).addAll(resList);
		}

		logDebug("wv_res_data size: " + resList.size());

	}

	@JavascriptInterface
	@com.uc.webview.export.JavascriptInterface
	public void onSaveResult(String url) {
		if (TextUtils.isEmpty(url))
			return;

		// Nothing is saved without buffered page data for this URL; the other buffers are left as
		// they are then.
		PageDataEntry pageDataEntry = (PageDataEntry) pageDataMap.get(url);
		if (pageDataEntry != null) {
			TimingReport timingReport = new TimingReport();
			timingReport.setPageTiming(pageDataEntry);
			pageDataMap.remove(url);

			// Resource and ajax lists are looked up under the same url key and attached, then
			// removed, only when non-empty.
			ArrayList resList = (ArrayList) resDataMap.get(url);
			if (resList != null && resList.size() > 0) {
				timingReport.addResTimings(resList);
				resDataMap.remove(url);
			}

			List ajaxList = (List) ajaxDataMap.get(url);
			if (ajaxList != null && ajaxList.size() > 0) {
				timingReport.setAjaxList(ajaxList);
				ajaxDataMap.remove(url);
			}

			synchronized (SNInstrumentation.mWebViewInfoList) {
				SNInstrumentation.mWebViewInfoList.add(timingReport);
				// The threshold sums TimingReport.count over all buffered reports, recomputed on
				// each save, so reports with many resources trip it sooner; above 150 message 2 is
				// sent.
				int timingSize = 0;
				for (int i = 0, length = SNInstrumentation.mWebViewInfoList
						.size(); i < length; i++) {
					timingSize += ((TimingReport) SNInstrumentation.mWebViewInfoList
							.get(i)).count();
				}
				// 超过150条时发送页面采集消息
				if (timingSize > 150)
					StatisticsService.getInstance().getMessageHandler()
							.sendEmptyMessage(2);
			}
		}
	}

}
