/*
 * Background task that reports status 1 to the server through syncInfo for the id held in
 * PushSyncInfoReceiver.msgId. It sends the user id and account only when the user manager reports
 * an active user, and nulls otherwise.
 */
package com.mivaro.mobile.subook.receiver;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

final class SyncMessageTask extends AsyncTask {
	
	SyncMessageTask(PushSyncInfoReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        UserManager userManager = (UserManager)SNApplication.getInstance().getManager("user");
        boolean isLogin = userManager.isActive();
        if (isLogin) {
        	// The id is read from the receiver's field when the task runs, not copied at
        	// construction.
        	return SNApplication.getConfig().syncInfo(receiver.msgId, 1, userManager.getUserId(), userManager.getCurrentUser().getAccount());
        } else {
        	return SNApplication.getConfig().syncInfo(receiver.msgId, 1, null, null);
        }
	}
	
	@Override
	@SuppressLint("NewApi")
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);
		String tag = PushSyncInfoReceiver.TAG;
	}
	
	@Override
	protected final void onPreExecute()
    {
        super.onPreExecute();	
    }
	
    private final PushSyncInfoReceiver receiver;
	
}
