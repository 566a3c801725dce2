/*
 * Handles a choice from the shelf's single-book sheet, acting on the fragment's selectedBook,
 * which the list-mode long-press handler stores before it shows the sheet. Index 0 opens the
 * category picker with that book, 1 shows the delete dialog and 2 shares it; other indexes are
 * ignored.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.content.Intent;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

import java.util.ArrayList;

final class BookShelfSheetListener implements OperateListener {
    final BookShelfFragment fragment;

    /**
     * 构造操作列表监听器包装类
     *
     * @param fragment 目标片段实例
     */
    BookShelfSheetListener(final BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(final int index) {
        switch (index) {
            case 0:
                Intent intent = new Intent(this.fragment.getActivity(), BookshelfCategorySelectActivity.class);
                // The picker gets a one-element list under "selectedBooks" rather than a single
                // book object.
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.fragment.selectedBook);
                intent.putExtra("selectedBooks", arrayList);
                this.fragment.startActivity(intent);
                break;
            case 1:
                BookShelfFragment.showDeleteDialog(this.fragment);
                break;
            case 2:
                ShareHelper shareHelper = new ShareHelper();
                long bookId = this.fragment.selectedBook.getBookId();
                // books below this id are shared without a cover
                if (bookId < 100000000) {
                    shareHelper.shareLocalBook(this.fragment.getActivity(), this.fragment.selectedBook.getBook().getTitle(), "");
                    break;
                } else {
                    // At or above the threshold the share carries a cover URL built from the id,
                    // and the id is passed on narrowed to int.
                    shareHelper.shareBook(this.fragment.getActivity(), this.fragment.selectedBook.getBook().getTitle(), LayoutStatsUtils.buildCoverUrl(this.fragment.selectedBook.getBookId()), (int) bookId);
                    break;
                }
        }
    }
}
