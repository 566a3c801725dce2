/*
 * Dispatches the three actions of the multi-select book manager screen by menu index. Index 0
 * opens the category picker with the selection and closes the manager. Index 1 builds and shows
 * the delete confirmation dialog. Index 2 shares the first selected book. Each action first checks
 * the activity's selectedCount, and when it is zero only a no-selection toast appears. All state
 * is read from the owning BookManagerActivity, and the delete answer arrives later through the
 * activity's deleteListener.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.IndexSelectListener;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

final class BookManagerActionCallback implements IndexSelectListener {
	final BookManagerActivity	activity;

	BookManagerActionCallback(BookManagerActivity bookManagerActivity) {
		activity = bookManagerActivity;
	}

	@Override
	public final void onIndexSelected(int index) {
		switch (index) {

		case 0:
			if (activity.selectedCount == 0) {
				ToastUtil.showToastRes(R.string.no_book_selected);
			} else {
				Intent intent = new Intent(activity,
						BookshelfCategorySelectActivity.class);
				intent.putExtra("selectedBooks", activity.selectedBooks);
				activity.startActivity(intent);
				// Finishing here means leaving the picker does not come back to the manager.
				activity.finish();
			}
			break;

		case 1:
			if (activity.selectedCount == 0) {
				ToastUtil.showToastRes(R.string.no_book_selected);
			} else {

				Bundle bundle = new Bundle();
				DeleteBookshelfDialog.setDefaultContent(bundle);

				// The delete-local-file checkbox is added only when the selection holds a local
				// book; otherwise the dialog shows no checkbox.
				if (activity.hasLocalBook()) {
					DeleteBookshelfDialog.setCheckBoxText(bundle, R.string.text_bookshelf_delete_local_file);
				}

				DeleteBookshelfDialog.setDeleteButtonText(bundle);
				DeleteBookshelfDialog.setCancelButtonText(bundle);
				DeleteBookshelfDialog.showDialog(
						activity.getSupportFragmentManager(), bundle,
						activity.deleteListener);
			}
			break;

		case 2:
			if (activity.selectedCount == 0) {
				ToastUtil.showToastRes(R.string.no_book_selected);
			} else {
				LayoutStatsUtils.reportClickNumber("", "111001", "");
				ShareHelper shareManager = new ShareHelper();

				// Only the first selected book is shared, even when several are selected.
				ShelfBook selectedBook = activity.selectedBooks
						.get(0);
				long bookId = selectedBook.getBookId();

				// Ids below 100000000 take the local-share path with the title and an empty second
				// argument. Larger ids are shared with a cover URL built from the id, so id
				// 200000001 goes to shareBook with its cover.
				if ( bookId < 100000000L) {
					shareManager.shareLocalBook(activity, selectedBook
							.getBook().getTitle(), "");
				} else {
					String coverUri = LayoutStatsUtils
							.buildCoverUrl(selectedBook.getBookId());
					shareManager.shareBook(activity, selectedBook.getBook().getTitle(),
							coverUri, (int) bookId);
				}
				break;
			}
			break;
		}
	}
}
