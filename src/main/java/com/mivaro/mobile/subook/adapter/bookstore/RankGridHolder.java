/*
 * Holds the cover, badge, name and author views of one rank grid cell, plus the adapter that
 * created it.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

final class RankGridHolder {

	ImageView cover;
	ImageView coverLogo;
	TextView bookName;
	TextView bookAuthor;
	
	final RankGridAdapter adapter;

	RankGridHolder(RankGridAdapter adapter) {
		this.adapter = adapter;
	}
}
