/*
 * Opens the search results for a book label when one of the label TextViews is clicked. The
 * label's name and id are passed as extras.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.subook.activity.bookstore.search.SearchResultListActivity;

final class BookDetailTagClickListener implements View.OnClickListener {

	private final BookDetailActivity activity;

	BookDetailTagClickListener(BookDetailActivity act) {
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		if (v instanceof TextView) {
			// Each label view's tag must be an Integer index into the current detail's labels. The
			// same index picks both the name and the id.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(activity, SearchResultListActivity.class);
			intent.putExtra("searchKey", activity.currentDetail.getLabels().get(position).getName());
			intent.putExtra("lableId", String.valueOf(activity.currentDetail.getLabels().get(position).getId()));
			activity.startActivity(intent);
		}
	}

}
