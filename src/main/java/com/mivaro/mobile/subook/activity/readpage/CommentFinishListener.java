/*
 * Saves the mark through CommentActivity's static saveMark, then finishes the screen, so the save
 * runs while the activity is still open.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class CommentFinishListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentFinishListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CommentActivity.saveMark(this.activity);
		this.activity.finish();
	}
}
