/*
 * Broadcast receiver through which other screens steer the shelf fragment, keyed by the
 * OPERATE_TAG string extra; a missing or empty tag is ignored. Exiting a category merges the
 * passed category and shelf books, and refresh or delete tags refresh the grid. A category rename
 * goes to bookshelfListener, and the item-draw-over tag draws the share image.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.model.ShelfBook;

final class BookShelfOperateReceiver extends BroadcastReceiver {
	final BookShelfFragment	fragment;

	BookShelfOperateReceiver(BookShelfFragment bookShelfFragment) {
		fragment = bookShelfFragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates.
	 */
	BookShelfOperateReceiver(BookShelfFragment bookShelfFragment, byte byte1) {
		this(bookShelfFragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String intentTag = intent.getStringExtra("OPERATE_TAG");
		if (!TextUtils.isEmpty(intentTag)) {
			if (intentTag.equals("OPERATE_TAG_EXIT_CATEGORY")) {
				ShelfBook categoryBook = (ShelfBook) intent
						.getSerializableExtra("category");
				ShelfBook midShelfBook = (ShelfBook) intent.getSerializableExtra("bookshelf");
				BookShelfFragment.mergeBooks(fragment, categoryBook, midShelfBook);
			} else if (intentTag.equals("OPERATE_TAG_REFRESHBOOKSHELF")) {
				fragment.refresh();
			} else if (intentTag.equals("OPERATE_TAG_DELETE_BOOK")) {
				// An open category overlay is rebound to the group now at its position, so it
				// reflects the deletion.
				if (fragment.categoryView.getVisibility() == View.VISIBLE) {
					ShelfBook book = fragment.bookAdapter
							.getBook(fragment.categoryView.getPosition());
					fragment.categoryView.setCategory(book);
				}
				fragment.refresh();
			} else if (TextUtils.equals(intentTag, "OPERATE_TAG_CHANGE_CATEGORYNAME")) {
				ShelfBook category = (ShelfBook) intent.getSerializableExtra("category");
				fragment.bookshelfListener.onCategoryNameChanged(category);
			} else if (intentTag.equals("OPERATE_TAG_ITEM_DRAW_OVER")) {
				BookShelfFragment.drawShareImage(fragment);
			}
		}
	}
}
