/*
 * Click listener holding a NoticeFragment; its onClick has an empty body, so a click does nothing.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.View;

final class NoticeClickListener implements View.OnClickListener {
	/**
	 * NoticeFragment
	 */
	final NoticeFragment noticeFragment;

	/**
	 * @param noticeFragment
	 *            NoticeFragment
	 */
	NoticeClickListener(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}

	@Override
	public final void onClick(View v) {
	}

}
