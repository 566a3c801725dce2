/*
 * Runs after the delete confirmation dialog on the book manager. When confirmed, it hands the
 * selection to bookshelfManager.deleteBooks, removes the books' files on disk where allowed, and
 * finishes the activity. A cancelled dialog leaves everything unchanged.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;
import java.util.Iterator;

final class BookManagerDeleteCallback implements OnDeleteConfirmListener {
	final BookManagerActivity	activity;

	BookManagerDeleteCallback(BookManagerActivity bookManagerActivity) {
		activity = bookManagerActivity;
	}

	@Override
	public final void onConfirm(boolean confirmed, boolean checked) {
		if (confirmed) {
			activity.bookshelfManager.deleteBooks(activity.selectedBooks);
			DownloadManager downloadMgr = (DownloadManager) SNApplication.getInstance()
					.getManager("download");
			Iterator<ShelfBook> iterator = activity.selectedBooks.iterator();
			while (iterator.hasNext()) {
				ShelfBook book = iterator.next();
				// A file is removed when the user ticked the checkbox, or regardless of it when
				// the file type code is below FileType.TXT.code. Other books keep their file.
				if (checked || book.getFileType() < FileType.TXT.code) {
					if (BookFileUtils.isBookLocallyAvailable(book,
							downloadMgr)) {
						new File(book.getBook().getLocalPath())
								.delete();
						// The companion file with the .ct suffix is deleted as well when it
						// exists.
						File ctFile = new File(book.getBook()
								.getLocalPath() + ".ct");
						if (ctFile.exists()) {
							ctFile.delete();
						}
					}
				}
			}

			activity.finish();
		}
	}
}
