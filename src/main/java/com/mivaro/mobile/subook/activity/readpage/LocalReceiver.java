package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class LocalReceiver extends BroadcastReceiver {
	final OYifenRegistActivity activity;

	LocalReceiver(OYifenRegistActivity paramOYifenRegistActivity) {
		this.activity = paramOYifenRegistActivity;
	}

	@Override
	public final void onReceive(Context arg0, Intent arg1) {
		OYifenRegistActivity localOYifenRegistActivity;
		String str = arg1.getAction();
		// getAction() is called before the null test on arg1, so that test never guards anything.
		if ((!TextUtils.isEmpty(str)) && (arg1 != null)
				&& (TextUtils.equals(str, "com.mivaro.mobile.subook.localbroadcast"))) {
			if (this.activity.fromEpub)
				this.activity.buyOrLogin();
			else {
				int i = this.activity.getIntent().getIntExtra("tempChapterId", 0);
				Intent localIntent = new Intent().putExtra("chapterno", i).putExtra(
						"dealResult", 4);
				localOYifenRegistActivity = this.activity;
				// 0xFFFFFFFF equals -1, the same result code LocalBookReceiver passes.
				int j = 0xFFFFFFFF;
				localOYifenRegistActivity.setResult(j, localIntent);
				this.activity.finish();
			}
		}
	}
}
