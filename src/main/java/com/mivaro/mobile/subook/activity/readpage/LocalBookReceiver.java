/*
 * Handles the local broadcast com.mivaro.mobile.subook.localbroadcast. An EPUB activity reloads
 * its content in place with loadContent(true). Otherwise the activity finishes with RESULT_OK
 * (-1), returning the tempChapterId extra (default 0) as chapterno and dealResult 4.
 */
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
		String action = intent.getAction();
		if ((!TextUtils.isEmpty(action)) && (intent != null)
				&& (TextUtils.equals(action, "com.mivaro.mobile.subook.localbroadcast")))
			if (activity.isEpub)
				this.activity.loadContent(true);
			else {
				int chapterNo = activity.getIntent().getIntExtra("tempChapterId", 0);
				Intent result = new Intent().putExtra("chapterno", chapterNo)
						.putExtra("dealResult", 4);
				activity.setResult(-1, result);
				activity.finish();
			}

	}
}
