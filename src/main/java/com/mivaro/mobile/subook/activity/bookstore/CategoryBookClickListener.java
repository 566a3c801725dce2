/*
 * Opens the detail page of a tapped book. The tapped position indexes the activity's books list,
 * and that book's id becomes a detail URL passed to BookDetailWebActivity under the "url" extra.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.api.EnvConfig;

final class CategoryBookClickListener implements AdapterView.OnItemClickListener {
	final CategoryDetailActivity activity;

	CategoryBookClickListener(CategoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while books is null or the position lies outside it, so get() cannot
		// throw.
		if (activity.books == null || position < 0 || position >= activity.books.size()) {
			return;
		}
		final Intent intent = new Intent(activity
				.getApplicationContext(), BookDetailWebActivity.class);
		intent.putExtra("url", EnvConfig.bookDetailUrl(String
				.valueOf(activity.books.get(position).getBookId())));
		activity.startActivity(intent);
	}
}
