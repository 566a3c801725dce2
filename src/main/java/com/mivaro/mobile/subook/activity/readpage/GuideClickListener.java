/*
 * Dismisses the page-turn guide on tap. It hides the image, clears its drawable by setting
 * resource 0, and records through the static UserManager call that the first read page was seen;
 * the held userManager field is not used.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

import com.mivaro.mobile.subook.auth.bookmark.UserManager;

/**
 *  点击翻页Guide指引监听事件
 */
final class GuideClickListener implements View.OnClickListener {
	final PageActivity activity;
	final UserManager userManager;

	GuideClickListener(PageActivity activity,
			UserManager userManager) {
		this.activity = activity;
		this.userManager = userManager;
	}

	@Override
	public final void onClick(View view) {
		this.activity.guideImage.setVisibility(View.GONE);
		this.activity.guideImage.setImageResource(0);
		UserManager.markFirstToReadPage();
	}
}
