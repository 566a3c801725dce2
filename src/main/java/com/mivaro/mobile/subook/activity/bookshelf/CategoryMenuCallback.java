package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.OnOperateSelectListener;
import com.mivaro.mobile.subook.utils.share.ShareManager;

import java.util.ArrayList;

/**
 * Menu actions on selectedBook: 0 moves it to another category, 1 deletes it, 2 shares it.
 */
final class CategoryMenuCallback implements OnOperateSelectListener {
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
			DeleteBookshelfDialog.a(args);

			// The local-file option is shown only for local reads whose file type code is above
			// SUE.
			if (activity.selectedBook.getFileType() > FileType.SUE.code
					&& activity.selectedBook.getReadType() == ReadType.LOCAL.code) {
				DeleteBookshelfDialog.a(
						args,
						R.string.text_bookshelf_delete_local_file);
			}

			DeleteBookshelfDialog.b(args);
			DeleteBookshelfDialog.c(args);
			DeleteBookshelfDialog.a(activity.getSupportFragmentManager(),
					args, activity.deleteCallback);
		}
			break;
		case 2: {
			ShareManager shareManager = new ShareManager();
	
			long bookId = activity.selectedBook.getBookId();
			// Ids below 100000000 are shared as local books with no cover; larger ids get a cover
			// URL.
			if ( bookId < 100000000L) {
				shareManager.shareLocalBook(activity,
						activity.selectedBook.getBook().getBookName(), "");
			} else {
				String coverUri = LayoutStatsUtils.buildCoverUrl(activity.selectedBook.getBookId());
				// The cast to int truncates ids above Integer.MAX_VALUE.
				shareManager.shareBook(activity, activity.selectedBook.getBook().getBookName(),
						coverUri, (int) bookId);
			}
		}
			break;
		}
	}
}
