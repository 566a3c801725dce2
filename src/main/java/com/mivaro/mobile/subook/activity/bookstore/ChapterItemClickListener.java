/*
 * Opens the reader at a tapped chapter: PageActivity gets the chapter's number under "chapterno",
 * but only for chapters marked as bought.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.activity.readpage.PageActivity;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	final BookChapterActivity activity;

	ChapterItemClickListener(BookChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.chapters == null || position >= activity.chapters.size()) {
			return;
		}
		// An unbought chapter falls through, and nothing happens on the tap.
		if (activity.chapters.get(position).isBought()) {
			final Intent intent = new Intent(activity, PageActivity.class);
			intent.putExtra("chapterno", activity.chapters.get(position).getChapterNo());
			activity.startActivity(intent);
		}
	}
}
