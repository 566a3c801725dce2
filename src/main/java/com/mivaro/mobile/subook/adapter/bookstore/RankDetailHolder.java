/*
 * Holds the cover, badge, title, author and summary views of one RankDetailAdapter row so getView
 * can reuse them.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

public final class RankDetailHolder {
	public ImageView cover;
	public ImageView rankNumber;
	public TextView title;
	public TextView author;
	public TextView comment;
	final RankDetailAdapter owner;
	public RankDetailHolder(RankDetailAdapter adapter) {
		owner =  adapter;
	}
}
