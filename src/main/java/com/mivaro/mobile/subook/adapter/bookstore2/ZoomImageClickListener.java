/*
 * Click handler that getView attaches to a row's replyAvatar for timeline type 7. It opens
 * ZoomViewActivity with the entry's share image as imageUrl and its detail share image as
 * detailShareImg.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.dynamic.ZoomViewActivity;
import com.mivaro.mobile.subook.comment.Comment;

final class ZoomImageClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;

	ZoomImageClickListener(DynamicAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.item = comment;
	}

	@Override
	public final void onClick(View view) {
		// Unlike the other listeners in this package, it logs no click code before starting the
		// activity.
		Intent intent = new Intent(this.adapter.context, ZoomViewActivity.class);
		intent.putExtra("imageUrl", this.item.getShareImg());
		intent.putExtra("detailShareImg", this.item.getDetailShareImg());
		this.adapter.context.startActivity(intent);
	}
}
