package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * Keeps the position from bind time; deleteDynamic checks it against the list size.
 */
final class DeleteClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;
	final int position;

	DeleteClickListener(DynamicAdapter paramDynamicAdapter, Comment comm, int paramInt) {
		this.adapter = paramDynamicAdapter;
		this.item = comm;
		this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView) {
		// 删除按钮
		LayoutStatsUtils.reportClickNumber("", "190205", "");
		this.adapter.deleteDynamic(item, position);
	}
}
