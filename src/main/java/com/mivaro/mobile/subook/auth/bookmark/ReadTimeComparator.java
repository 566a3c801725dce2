package com.mivaro.mobile.subook.auth.bookmark;

import com.mivaro.mobile.subook.model.ShelfBook;

import java.util.Comparator;

final class ReadTimeComparator implements Comparator {
	final BookshelfManager owner;

	ReadTimeComparator(BookshelfManager manager) {
		this.owner = manager;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		ShelfBook book1 = (ShelfBook) o1;
		ShelfBook book2 = (ShelfBook) o2;
		// Sorts by read time in descending order, so the most recently read book comes first.
		return book1.getReadTime() > book2.getReadTime() ? -1: book1.getReadTime() < book2.getReadTime() ? 1 : 0;
	}

}
