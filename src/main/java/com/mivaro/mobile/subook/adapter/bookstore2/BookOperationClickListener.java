/*
 * Click handler that DynamicAdapter.getView attaches to each row's actionButton. It logs a fixed
 * click code, then hands the adapter's context, the current account's user id and the entry's book
 * id to LayoutStatsUtils.openBookReader.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.view.View;

import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

/**
 * 动态书籍点击事件
 */
final class BookOperationClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;

	BookOperationClickListener(DynamicAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.item = comment;
	}

	@Override
	public final void onClick(View view) {
		// 阅读
		LayoutStatsUtils.reportClickNumber("", "190202", "");
		LayoutStatsUtils.openBookReader(this.adapter.context, adapter.userAccount.getUserId(), item.getBookId());
	}
}
