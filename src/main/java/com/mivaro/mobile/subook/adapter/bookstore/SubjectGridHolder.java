/*
 * Caches the cover, title and author views of one SubjectGridAdapter cell for reuse.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

final class SubjectGridHolder {
	ImageView cover;
	TextView author;
	TextView title;
	final SubjectGridAdapter owner;
	SubjectGridHolder(SubjectGridAdapter adapter) {
		owner =  adapter;
	}
}
