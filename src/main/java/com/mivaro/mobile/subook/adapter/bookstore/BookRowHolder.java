/*
 * Holds the view references for one list row with six book slots (layout, cover, support count and
 * title for each), plus a header text and a RelativeLayout declared beside slot four; the owning
 * HotMoviesAdapter is fixed when the holder is built.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class BookRowHolder {
	LinearLayout bookLayout1;
	ImageView cover1;
	TextView support1;
	TextView title1;

	LinearLayout bookLayout2;
	ImageView cover2;
	TextView support2;
	TextView title2;

	LinearLayout bookLayout3;
	ImageView cover3;
	TextView support3;
	TextView title3;

	RelativeLayout bookRow4;
	LinearLayout bookLayout4;
	ImageView cover4;
	TextView support4;
	TextView title4;
	LinearLayout bookLayout5;
	ImageView cover5;
	TextView support5;
	TextView title5;
	LinearLayout bookLayout6;
	ImageView cover6;
	TextView support6;
	TextView title6;

	TextView header;

	final HotMoviesAdapter owner;

	private BookRowHolder(HotMoviesAdapter hotmoviesadapter) {
		owner = hotmoviesadapter;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	BookRowHolder(HotMoviesAdapter hotmoviesadapter, byte unused) {
		this(hotmoviesadapter);
	}

}
