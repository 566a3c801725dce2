/*
 * Handles the same local broadcast as LocalBookReceiver, but for OYifenRegistActivity. When
 * fromEpub is set it calls buyOrLogin. Otherwise it finishes with the tempChapterId extra (default
 * 0) as chapterno and dealResult 4.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class LocalReceiver extends BroadcastReceiver {
	final OYifenRegistActivity activity;

	LocalReceiver(OYifenRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// getAction() is called before the null test on intent, so that test never guards anything.
		if ((!TextUtils.isEmpty(action)) && (intent != null)
				&& (TextUtils.equals(action, "com.mivaro.mobile.subook.localbroadcast"))) {
			if (this.activity.fromEpub)
				this.activity.buyOrLogin();
			else {
				int chapterNo = this.activity.getIntent().getIntExtra("tempChapterId", 0);
				Intent result = new Intent().putExtra("chapterno", chapterNo).putExtra(
						"dealResult", 4);
				// 0xFFFFFFFF is the int -1, RESULT_OK, the same result code LocalBookReceiver
				// passes.
				int j = 0xFFFFFFFF;
				this.activity.setResult(j, result);
				this.activity.finish();
			}
		}
	}
}
