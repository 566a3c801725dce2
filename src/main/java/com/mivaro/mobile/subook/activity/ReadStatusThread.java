/*
 * Background thread that asks the app config for the activity status and sets MainActivity's
 * static refresh flag and pending count from the reply. It then posts MSG_UPDATE_BOOK_LIST to the
 * activity's handler, so the book list update runs on that handler's thread.
 */
package com.mivaro.mobile.subook.activity;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.startup.ActivityStatus;

final class ReadStatusThread extends Thread {
	final MainActivity activity;

	ReadStatusThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiResponse res = SNApplication.getConfig().checkActivityStatus();
		if (res.getResult() == 0) {
			ActivityStatus status = (ActivityStatus) res.getPayload();
			if (status.getActivityStatus() > 0) {
				MainActivity.needBookShelfRefresh = true;
			} else {
				MainActivity.needBookShelfRefresh = false;
			}
			MainActivity.pendingCount = status.getValidityDay();
		} else {
			// On a nonzero result only the refresh flag is cleared, and pendingCount keeps
			// whatever value it had before.
			MainActivity.needBookShelfRefresh = false;
		}
		activity.handler.sendEmptyMessage(MainActivity.MSG_UPDATE_BOOK_LIST);
	}
}
