package com.mivaro.mobile.subook.auth.bookmark;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.loader.ApiResponse;

/**
 * Uploads the chapter orders built in switchUser off the main thread, and clears the local copies
 * once the server accepts them.
 */
final class ChapterOrderSyncTask extends AsyncTask {
	final UserManager outer;
    private String requestBody;
    private final String userId;

    public ChapterOrderSyncTask(UserManager outer, String requestBody) {
		super();
		this.outer = outer;
		this.requestBody = requestBody;
		this.userId = outer.currentUser.getUserId();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return SNApplication.getConfig().addBookCountByKey(requestBody);
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResponse response = (ApiResponse) object;
		// Rows are deleted only on result 0, so a failed or null response keeps them for the next
		// sync. The user id is taken when the task is created, so a later user change does not
		// affect which rows are cleared.
		if (null != response && response.getResult() == 0) {
			ChapterOrderDao chapterOrderDao = ChapterOrderDao.getInstance();
			chapterOrderDao.db.delete("chapter_order", "user_id=?", new String[]{userId});
		}
	}
}
