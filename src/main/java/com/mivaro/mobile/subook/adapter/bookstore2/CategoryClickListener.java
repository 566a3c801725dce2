/*
 * Click handler on a row's footerTitle, which sits inside the footerContainer that getView shows
 * only for timeline type 5. After logging a fixed click code it opens CategoryDetailActivity.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.CategoryDetailActivity;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class CategoryClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;

	CategoryClickListener(DynamicAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.item = comment;
	}

	@Override
	public final void onClick(View view) {
		// 分类标题
		LayoutStatsUtils.reportClickNumber("", "190202", "");
		Intent intent = new Intent(this.adapter.context, CategoryDetailActivity.class);
		// Both extras come from the same entry, so the opened screen receives the entry's code as
		// categoryId paired with its matching categName.
		intent.putExtra("categoryId", item.getCode());
		intent.putExtra("categoryName", item.getCategName());
		this.adapter.context.startActivity(intent);
	}
}
