package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.dao.MessageDao;

final class NoticeCleanTask extends AsyncTask<Void, Void, Void> {
	/**
	 * NoticeFragment
	 */
	final NoticeFragment noticeFragment;

	/**
	 * @param noticeFragment
	 *            NoticeFragment
	 */
	NoticeCleanTask(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		// delete messages more than seven days older than the newest one
		MessageDao.getInstance().db
				.execSQL("delete from message where time_millisecond <((select time_millisecond from message order by time_millisecond desc limit 1) -6.048E8)");
		return null;
	}
}
