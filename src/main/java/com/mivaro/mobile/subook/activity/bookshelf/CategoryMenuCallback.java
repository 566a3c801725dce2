/*
 * Carries out the single-book operate menu on the category screen, always acting on the activity's
 * selectedBook. Index 0 opens the category picker with a one-item list, and index 1 shows the
 * delete confirmation that reports to deleteCallback. Index 2 shares the book. Unlike the
 * multi-select manager, moving a book does not finish this screen.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

import java.util.ArrayList;

final class CategoryMenuCallback implements OperateListener {
	final BookshelfListTypeCategoryActivity	activity;

	CategoryMenuCallback(BookshelfListTypeCategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int index) {
		switch (index) {

		case 0: {
			Intent intent = new Intent(activity.context,
					BookshelfCategorySelectActivity.class);
			ArrayList<ShelfBook> bookList = new ArrayList<ShelfBook>();
			bookList.add(activity.selectedBook);
			intent.putExtra("selectedBooks", bookList);
			activity.startActivity(intent);
		}
			break;

		case 1: {
			Bundle args = new Bundle();
			DeleteBookshelfDialog.setDefaultContent(args);

			// The delete-local-file checkbox appears only for file type codes above
			// FileType.SUE.code whose read type is local.
			if (activity.selectedBook.getFileType() > FileType.SUE.code
					&& activity.selectedBook.getReadTypeCode() == ReadType.LOCAL.code) {
				DeleteBookshelfDialog.setCheckBoxText(args, R.string.text_bookshelf_delete_local_file);
			}

			DeleteBookshelfDialog.setDeleteButtonText(args);
			DeleteBookshelfDialog.setCancelButtonText(args);
			DeleteBookshelfDialog.showDialog(activity.getSupportFragmentManager(),
					args, activity.deleteCallback);
		}
			break;
		case 2: {
			ShareHelper shareManager = new ShareHelper();
	
			long bookId = activity.selectedBook.getBookId();
			// Same threshold as the manager screen: ids below 100000000 are shared as local books
			// with an empty second argument, and others with a cover URL built from the id.
			if ( bookId < 100000000L) {
				shareManager.shareLocalBook(activity,
						activity.selectedBook.getBook().getTitle(), "");
			} else {
				String coverUri = LayoutStatsUtils.buildCoverUrl(activity.selectedBook.getBookId());
				shareManager.shareBook(activity, activity.selectedBook.getBook().getTitle(),
						coverUri, (int) bookId);
			}
		}
			break;
		}
	}
}
