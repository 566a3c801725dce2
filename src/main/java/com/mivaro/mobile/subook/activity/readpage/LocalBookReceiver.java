package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class LocalBookReceiver extends BroadcastReceiver {
	final YifenRegistActivity activity;

	LocalBookReceiver(YifenRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String str = intent.getAction();
		// The action is read before the null check on intent, so that check has no effect.
		if ((!TextUtils.isEmpty(str)) && (intent != null)
				&& (TextUtils.equals(str, "com.mivaro.mobile.subook.localbroadcast")))
			if (activity.isEpub)
				this.activity.loadContent(true);
			else {
				int i = activity.getIntent().getIntExtra("tempChapterId", 0);
				Intent localIntent = new Intent().putExtra("chapterno", i)
						.putExtra("dealResult", 4);
				// Returns -1 with dealResult 4 and the chapter from tempChapterId, 0 by default.
				activity.setResult(-1, localIntent);
				activity.finish();
			}

	}
}
