/*
 * Handles the share button of the digest share dialog. The dialog is always closed first. The
 * bookmark is then looked up through the BookMarkDao singleton, and if one is found, its book
 * title and content are shared together with this listener's title and its book and online ids.
 * Nothing is shared when the lookup finds no bookmark.
 */
package com.mivaro.mobile.subook.core.reader;

import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.dao.BookMarkDao;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.utils.share.ShareHelper;

final class BookmarkShareClickListener implements android.view.View.OnClickListener {

    final ReaderPresenter owner;
    final long bookId;
    final String title;

    BookmarkShareClickListener(ReaderPresenter presenter, long bookId, String title) {
        this.owner = presenter;
        this.bookId = bookId;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        owner.digestShareDialog.dismiss();
        SNApplication.getInstance().getManager("book_mark");
        BookMarkDao bookmarkDao = BookMarkDao.getInstance();
        // The value held in bookId is used as the bookmark's own id for the lookup.
        Bookmark bookMark = bookmarkDao.findById(bookId);
        if (bookMark != null) {
            new ShareHelper();
            ShareHelper.shareBookExcerpt(owner.activity, bookMark.getBookTitle(), bookMark.getContent(), title, (int) bookMark.getBookId(), (int) bookMark.getOnlineId());
        }
    }
}
