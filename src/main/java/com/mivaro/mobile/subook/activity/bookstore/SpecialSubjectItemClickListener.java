/*
 * Opens the book detail web page for the tapped item of a special-subject column.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.api.EnvConfig;

final class SpecialSubjectItemClickListener implements AdapterView.OnItemClickListener {

	private final SpecialSubjectActivity activity;

	SpecialSubjectItemClickListener(SpecialSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on positions outside the loaded items, such as a footer, are ignored.
		if (activity.items == null || position >= activity.items.size()) {
			return;
		}
		Intent intent = new Intent(activity, BookDetailWebActivity.class);
		intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(activity.items.get(position).getBookId())));
		activity.startActivity(intent);
	}

}
