/*
 * Completes deletion of the selected book on the category screen. The book goes to the bookshelf
 * manager's deleteBookFully, and a delayed refresh follows. The book's file and any .ct companion
 * are removed when it is locally available and either the checkbox was ticked or its file type
 * code is below FileType.TXT.code.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;

import java.io.File;

final class DeleteBookshelfCallback implements OnDeleteConfirmListener {
	final BookshelfListTypeCategoryActivity	activity;

	DeleteBookshelfCallback(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onConfirm(boolean confirmed, boolean checked) {
		// When confirmed is false nothing is deleted.
		if (confirmed) {
			BookshelfManager mgr = (BookshelfManager) activity.app.getManager("bookshelf");
			mgr.deleteBookFully(activity.selectedBook);
			DownloadManager downloadMgr = (DownloadManager) activity.app.getManager("download");

			if ((checked || activity.selectedBook.getFileType() < FileType.TXT.code)
					&& BookFileUtils.isBookLocallyAvailable(activity.selectedBook,
							downloadMgr)) {
				new File(activity.selectedBook.getBook().getLocalPath())
						.delete();
				File ctFile = new File(activity.selectedBook
						.getBook().getLocalPath() + ".ct");
				if (ctFile.exists()) {
					ctFile.delete();
				}
			}

			// Unlike the manager screen, this screen stays open and only refilters after the
			// delay.
			activity.scheduleRefresh();
		}
	}
}
