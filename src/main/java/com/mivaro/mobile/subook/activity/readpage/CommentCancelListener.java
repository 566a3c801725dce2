/*
 * Closes the comment screen on tap without calling saveMark, unlike CommentFinishListener.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.view.View;

final class CommentCancelListener implements View.OnClickListener {
	final CommentActivity activity;

	CommentCancelListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
