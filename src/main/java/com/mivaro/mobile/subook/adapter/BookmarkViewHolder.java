/*
 * Caches the views of one bookmark row; BookmarkAdapter stores it as the row's tag so later binds
 * skip repeated view lookups.
 */
package com.mivaro.mobile.subook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class BookmarkViewHolder {
	public TextView contentView;
	public TextView timeView;
	public TextView percentView;
	public ImageView shareButton;
	public ImageView deleteButton;
	public TextView commentView;
	public ImageView bookmarkIcon;

	public BookmarkViewHolder() {
	}
}
