/*
 * Click handler on a row's footerCount, which sits inside the footerContainer that getView shows
 * only for timeline type 5. It logs a fixed click code and opens SubscriptionManagerActivity.
 */
package com.mivaro.mobile.subook.adapter.bookstore2;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.usercenter.SubscriptionManagerActivity;
import com.mivaro.mobile.subook.comment.Comment;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

final class SubscriptionManagerClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	final Comment item;

	SubscriptionManagerClickListener(DynamicAdapter adapter, Comment comment) {
		this.adapter = adapter;
		this.item = comment;
	}

	@Override
	public final void onClick(View view) {
		// 管理订阅
		LayoutStatsUtils.reportClickNumber("", "190202", "");
		// No extras are added, so the screen opens the same way whichever entry was tapped.
		Intent intent = new Intent(this.adapter.context, SubscriptionManagerActivity.class);
		this.adapter.context.startActivity(intent);
	}
}
