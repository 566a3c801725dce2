/*
 * On every touch of the attached view, closes the notice adapter's copy popup and returns false,
 * so the touch still goes to the view's normal handling.
 */
package com.mivaro.mobile.subook.activity.usercenter.fragment;

import android.view.MotionEvent;
import android.view.View;

final class NoticeTouchListener implements View.OnTouchListener {
	/**
	 * noticeFragment
	 */
	final NoticeFragment noticeFragment;

	/**
	 * @param noticeFragment
	 *            NoticeFragment
	 */
	NoticeTouchListener(NoticeFragment noticeFragment) {
		this.noticeFragment = noticeFragment;
	}

	/**
	 * onTouch
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		noticeFragment.adapter.hideCopyPopup();
		return false;
	}

}
