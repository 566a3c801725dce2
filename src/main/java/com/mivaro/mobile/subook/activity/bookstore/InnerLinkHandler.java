package com.mivaro.mobile.subook.activity.bookstore;

import android.os.Handler;
import android.os.Message;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.UserInfo;

final class InnerLinkHandler extends Handler {
	
	final InnerLinkActivity activity;
	
	InnerLinkHandler(InnerLinkActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Results from background threads can arrive after the activity is gone, so they are
		// dropped then.
		if (activity.isDestroyed()) {
			return;
		}
		switch (msg.what) {
		case 0:
			// Share data is taken only from one of the app's own pages.
			if (!EnvConfig.isAppUrl(activity.webView.getUrl())) {
				break;
			}
			activity.shareLink = (String) msg.obj;
			activity.showTitleBar();
			activity.setTitleButton(R.drawable.specialsubject_share, activity);
			break;
		case 1:
			ApiResponse resp = (ApiResponse) msg.obj;
			// The response can be null when the fetch threw, so it is checked before the
			// result check.
			if (resp != null && resp.getResult() == 0) {
				UserInfo userInfo = (UserInfo) resp.getPayload();
				activity.userManager.switchUser(userInfo, false);
			}
			break;
		case 2:
			// Falls through into default, which only breaks, so the missing break has no effect.
			InnerLinkActivity.handlePayOrder(activity, (ApiResponse) msg.obj);
		default:
			break;
		}
	}
}
