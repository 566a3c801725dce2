/*
 * Decides what the read button on the excerpt screen opens. It opens the reader (PageActivity)
 * when the book is on the user's shelf and has readable content, and otherwise the book's web
 * detail page. The book is looked up through BookshelfManager, its download progress and action
 * flag are checked with DownloadManager, and the content test is chosen by read type and file
 * type.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.view.View;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailWebActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;

final class ReadButtonClickListener implements View.OnClickListener {
    final SingleBookExcerptActivity activity;

    ReadButtonClickListener(SingleBookExcerptActivity singleBookExcerptActivity) {
        super();
        this.activity = singleBookExcerptActivity;
    }

    @Override
    public final void onClick(View view) {
        // Starts as true, so a book that is not on the shelf always goes to the detail page; only
        // the shelf branch below can clear it.
        boolean isNeedDownload = true;
        UserManager user = (UserManager) activity.app.getManager("user");
        SingleBookExcerptActivity parent = activity;
        SingleBookExcerptActivity sourceActivity = activity;
        String accountName = user.getUserId();
        Long bookId = Long.valueOf(activity.bookExcerpt.getBookId());
        DownloadManager dlManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        SNApplication.getInstance().getManager("bookshelf");
        ShelfBook book = BookshelfManager.findBookById(accountName, bookId.longValue());
        Intent intent;

        if (book != null) {
            // A book that is downloading or deleted opens its detail page instead of the reader
            boolean isUnreadable = false;
            int progress = dlManager.getProgress(book.getDownloadUrl());
            // Any progress from 0 to 100 inclusive marks the book as unreadable, and so does the
            // DELETE action flag below.
            if (progress >= 0 && progress <= 100) {
                isUnreadable = true;
            }

            if(book.getActionFlag() == ActionFlag.DELETE.code){
                isUnreadable = true;
            }

            boolean hasContent;
            // Local books, downloaded EPUB files and non-recommended SUE files need their file on
            // the device; every other type passes unless it is SU with a negative chapter count.
            if (book.getReadTypeCode() == ReadType.LOCAL.code) {
                hasContent = BookFileUtils.isBookLocallyAvailable(book, dlManager);
            } else if(book.getFileType() == FileType.EPUB.code && book.getReadTypeCode() == ReadType.DOWNLOAD.code){
                hasContent = BookFileUtils.isBookLocallyAvailable(book, dlManager);
            }else if(book.getFileType() == FileType.SUE.code){
                hasContent = book.getReadTypeCode() != ReadType.RECOMMEND.code
                        && BookFileUtils.isBookLocallyAvailable(book, dlManager);
            }else{
                hasContent = book.getFileType() != FileType.SU.code || book.getBook().getChapterCount() >= 0;
            }

            // When content is present, the reader opens only if neither check above marked the
            // book unreadable; for example, a downloaded EPUB with progress outside 0 to 100 and
            // no DELETE flag opens PageActivity.
            if (hasContent) {
                isNeedDownload = isUnreadable;
            }
        }

        if (isNeedDownload) {
            intent = new Intent(sourceActivity, BookDetailWebActivity.class);
            // The detail URL is built from the book id as a string; for example, id 42 becomes
            // EnvConfig.bookDetailUrl("42").
            intent.putExtra("url", EnvConfig.bookDetailUrl(String.valueOf(bookId)));
        }else{
            intent = new Intent(sourceActivity, PageActivity.class);
            // book is non-null here, because isNeedDownload can become false only inside the shelf
            // branch; the ShelfBook record itself is passed as the extra.
            intent.putExtra("subook", book);
        }

        parent.startActivity(intent);
    }
}
