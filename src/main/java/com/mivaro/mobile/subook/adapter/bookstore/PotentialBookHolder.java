/*
 * Caches the child views of one three-slot row for PotentialBookAdapter, each slot having a
 * clickable layout, cover, support count, title and author, so a reused row needs no new view
 * lookups.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PotentialBookHolder {
	LinearLayout bookLayout1;
	ImageView cover1;
	TextView support1;
	TextView title1;
	TextView author1;

	LinearLayout bookLayout2;
	ImageView cover2;
	TextView support2;
	TextView title2;
	TextView author2;

	LinearLayout bookLayout3;
	ImageView cover3;
	TextView support3;
	TextView title3;
	TextView author3;

	final PotentialBookAdapter owner;

	private PotentialBookHolder(PotentialBookAdapter potentialbookadapter) {
		owner = potentialbookadapter;
	}

	PotentialBookHolder(PotentialBookAdapter potentialbookadapter, byte unused) {
		this(potentialbookadapter);
	}

}
