/*
 * Handles taps on the first slot's cover in a SpecialSubjectAdapter row by opening the web book
 * detail screen for the Book it was given.
 */
package com.mivaro.mobile.subook.adapter.bookstore;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.model.Book;

/**
 * 专区专题可影点击事件
 *
 */
final class SubjectClickListener implements View.OnClickListener {
	final SpecialSubjectAdapter adapter;
	final Book subject;
	SubjectClickListener(SpecialSubjectAdapter adapter, Book subject) {
		this.adapter = adapter;
		this.subject = subject;
	}

	/**
	 * The page address is EnvConfig.bookDetailUrl of the book id as a string, and the adapter's
	 * activity starts the screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				BookDetailWebActivity.class);
		intent.putExtra("url",
				EnvConfig.bookDetailUrl(String.valueOf(subject.getBookId())));
		adapter.activity.startActivity(intent);
	}

}
