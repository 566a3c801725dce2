/*
 * Click handler on a row's footerIcon, which is visible only on the current user's own entries. It
 * logs a fixed click code and asks the adapter to delete the entry.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class DeleteClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;
	/**
	 * Row index captured when the row was bound; deleteDynamic checks it against the list size
	 * before removing anything.
	 */
	final int position;

	DeleteClickListener(DynamicAdapter adapter, Comment comment, int position) {
		this.adapter = adapter;
		this.item = comment;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// 删除按钮
		LayoutStatsUtils.reportClickNumber("", "190205", "");
		this.adapter.deleteDynamic(item, position);
	}
}
