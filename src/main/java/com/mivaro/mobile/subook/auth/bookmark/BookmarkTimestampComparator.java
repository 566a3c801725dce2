package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.Comparator;

final class BookmarkTimestampComparator implements Comparator {
	final BookshelfManager owner;

	BookmarkTimestampComparator(BookshelfManager manager) {
		this.owner = manager;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		ShelfBook sb1 = (ShelfBook) arg0;
		ShelfBook sb2 = (ShelfBook) arg1;
		// Sorts by read time in descending order, so the most recently read book comes first.
		return sb1.getReadTime() > sb2.getReadTime() ? -1: sb1.getReadTime() < sb2.getReadTime() ? 1 : 0;
	}

}
