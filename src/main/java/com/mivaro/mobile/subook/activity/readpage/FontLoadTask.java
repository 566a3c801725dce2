/*
 * Checks on a background thread whether a newer font package exists, then shows or hides the
 * download panel on the UI thread. fetchFontDescription returns the package description only when
 * the server's versionCode is greater than the stored one. onPostExecute shows that text, and it
 * starts DownloadFontZipService immediately when the network type is wifi and auto-download is on.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import org.json.JSONObject;

/**
 * 检查字体包
 */
final class FontLoadTask extends AsyncTask<Object, Integer, String> {
	final PageFontActivity activity;

	private FontLoadTask(PageFontActivity activity) {
		this.activity = activity;
	}

	FontLoadTask(PageFontActivity activity, byte unused) {
		this(activity);
	}

	/** 获取字体包描述 */
	private String fetchFontDescription() {
		String description = null;
		try {
			if (DeviceUtils.isNetworkAvailable(activity)) {
				ApiResponse response = null;
				int i = 0;
				// Makes up to three requests and stops at the first with result 0. After three
				// failures, response holds the last reply, the check below fails, and null is
				// returned.
				while (true) {
					if (i >= 3)
						break;
					response = BookApi.getInstance().getFontPackageInfo();
					if (response.getResult() == 0)
						break;
					i++;
				}
				if (response.getResult() == 0) {
					JSONObject data = response.getData();
					description = data.getString("fontDesc");
					int versionCode = data.getInt("versionCode");
					int preVersionCode = SNApplication.getPreferences().getFontVersionCode();
					// Example: a server versionCode of 5 against a stored 4 returns the
					// description; an equal or lower version returns null, which hides the panel.
					if (versionCode > preVersionCode)
						return description;
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			description = null;
		}
		// This line is reached only when there is no network or after an exception, and in both
		// cases description is null.
		return description;
	}

	@Override
	protected final String doInBackground(Object[] values) {
		return fetchFontDescription();
	}

	@Override
	protected final void onPostExecute(String str) {
		super.onPostExecute(str);
		if (str != null) {
			activity.downloadSettingView.setVisibility(View.VISIBLE);
			activity.downloadTipView.setText(str);
			String networkType = DeviceUtils.getNetworkType(activity);
			if (networkType != null && networkType.equals("wifi")
					&& activity.settings.isAutoDownloadFont()) {
				Intent intent = new Intent(this.activity,
						DownloadFontZipService.class);
				activity.startService(intent);
			}
		} else {
			activity.downloadSettingView.setVisibility(View.GONE);
		}
	}
}
