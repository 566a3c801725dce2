/*
 * Opens the book detail web page for a tapped rank item. For rank type 1002 it first records in
 * shared preferences that the book was opened.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.api.EnvConfig;

final class RankDetailItemClickListener implements AdapterView.OnItemClickListener {

	private final RankDetailActivity activity;

	RankDetailItemClickListener(RankDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps outside the loaded items, such as on a footer position or before data arrives, are
		// ignored.
		if (activity.items == null || position >= activity.items.size()) {
			return;
		}
		// Only the 1002 list records visits.
		if (activity.rankType == 1002) {
			SharedPreferences sp = SNApplication.getInstance().getSharedPreferences("snbooksp", 0);
			SharedPreferences.Editor edit = sp.edit();
			// The book id is the preference key, set to true and committed synchronously before
			// the page opens.
			edit.putBoolean(String.valueOf(activity.items.get(position).getBookId()), true);
			edit.commit();
		}
		Intent intent = new Intent(activity.getApplicationContext(), BookDetailWebActivity.class);
		intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(activity.items.get(position).getBookId())));
		activity.startActivity(intent);
	}

}
