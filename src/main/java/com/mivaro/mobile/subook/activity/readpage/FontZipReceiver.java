/*
 * Listens for the result of the font package download. On download_font_zip_success it hides the
 * download panel, empties fontItems and loads the font list again. On download_font_zip_failure it
 * shows a retry toast, but only while the panel is VISIBLE (0). Other actions are ignored.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.utils.ToastUtil;

final class FontZipReceiver extends BroadcastReceiver {
	final PageFontActivity activity;

	private FontZipReceiver(PageFontActivity activity) {
		this.activity = activity;
	}

	FontZipReceiver(PageFontActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action))
			if (action.equals("download_font_zip_success")) {
				this.activity.downloadSettingView.setVisibility(View.GONE);
				this.activity.fontItems.clear();
				this.activity.loadFontList();
				
			} else if (action.equals("download_font_zip_failure"))
				if (this.activity.downloadSettingView.getVisibility() == 0)
					ToastUtil.showToastText("字体包下载失败，请重试！");

	}
}
