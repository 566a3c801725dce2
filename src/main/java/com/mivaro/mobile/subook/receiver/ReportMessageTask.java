/*
 * Background task that reports a received push message to the server through syncInfo with status
 * 0. It sends the user id and account when a user is active and nulls otherwise. The caller passes
 * the message id as the first element of a String array.
 */
package com.mivaro.mobile.subook.receiver;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

final class ReportMessageTask extends AsyncTask {
	
	ReportMessageTask(PushReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
        // params must actually be a String[] holding at least one element, or this cast or index
        // throws.
        String msgId = ((String[])params)[0];
        
        UserManager userManager = (UserManager)SNApplication.getInstance().getManager("user");
        boolean isLogin = userManager.isActive();
        if (isLogin) {
        	return SNApplication.getConfig().syncInfo(msgId, 0, userManager.getUserId(), userManager.getCurrentUser().getAccount());
        } else {
        	return SNApplication.getConfig().syncInfo(msgId, 0, null, null);
        }
	}
	
	@Override
	@SuppressLint("NewApi")
    protected final void onPostExecute(Object result) {
        super.onPostExecute((String)result);

	}
	
	@Override
	protected final void onPreExecute()
    {
        super.onPreExecute();	
    }
	
    private final PushReceiver receiver;
	
}
