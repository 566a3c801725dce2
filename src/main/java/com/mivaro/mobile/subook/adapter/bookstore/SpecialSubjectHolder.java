/*
 * Holds the cover, title and author views of the three slots in one SpecialSubjectAdapter row; the
 * byte constructor ignores its argument and forwards to the private one.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.widget.ImageView;
import android.widget.TextView;

final class SpecialSubjectHolder {
	ImageView cover1;
	TextView author1;
	TextView title1;
	
	ImageView cover2;
	TextView author2;
	TextView title2;
	
	ImageView cover3;
	TextView author3;
	TextView title3;
	
	final SpecialSubjectAdapter owner;
	private SpecialSubjectHolder(SpecialSubjectAdapter adapter) {
		owner =  adapter;
	}

	SpecialSubjectHolder(SpecialSubjectAdapter adapter, byte unused) {
		this(adapter);
	}
}
