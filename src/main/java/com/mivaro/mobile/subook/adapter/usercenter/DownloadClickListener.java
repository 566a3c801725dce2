/*
 * Decides what a tap on a paid book's action button does: a tag of 0 opens the book. Otherwise the
 * branch depends on whether a shelf copy exists and on its file type, and the shelf entry is
 * created or updated first. Every branch that falls through logs a download event and downloads
 * the order's URL, while early returns skip both. One SUE case instead hands off to
 * DownloadBookTask, which logs and downloads on its own.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.Locale;

final class DownloadClickListener implements View.OnClickListener
{
    final PaidAdapter owner;

    final OrderInfo bookInfo;

    final BookItemHolder holder;

    final ShelfBook book;

    final BookshelfManager shelf;

    final UserManager session;

    final DownloadManager downloads;

    DownloadClickListener(PaidAdapter paidadapter, OrderInfo orderinfo, BookItemHolder bookitemholder, ShelfBook shelfbook, BookshelfManager bookshelfmanager, UserManager usermanager, DownloadManager downloadmanager)
    {
        owner = paidadapter;
        bookInfo = orderinfo;
        holder = bookitemholder;
        book = shelfbook;
        shelf = bookshelfmanager;
        session = usermanager;
        downloads = downloadmanager;
    }

    @Override
    public final void onClick(View view)
    {
        // The URL comes from the order, not from the shelf copy, and it is the one downloaded at
        // the end.
        String url = bookInfo.getDownloadUrl();
        // A button tag of 0 means the book can be opened right away
        if (((Integer) holder.actionButton.getTag()).intValue() == 0)
        {
            Intent intent = new Intent(owner.fragment.getActivity(), PageActivity.class);
            intent.putExtra("subook", book);
            owner.fragment.startActivity(intent);
        } else
        {
            // With no shelf copy in this adapter, a book with the same id already on the user's
            // shelf stops here. Otherwise a new entry gets its local path from the URL and is
            // added, and a false result from addBookAndStart aborts.
            if (book == null)
            {
                if (BookshelfManager.findBookById(session.getUserId(), bookInfo.getBookId().longValue()) != null)
                {
                    return;
                }
                ShelfBook shelfbook2 = PaidAdapter.createShelfBook(bookInfo, session.getUserId());
                shelfbook2.getBook().setLocalPath(downloads.getFullPath(url));
                if (!shelf.addBookAndStart(shelfbook2, true))
                {
                    return;
                }
            } else
            if (book.getFileType() == FileType.EPUB.code)
            {
                // EPUB copies are removed with deleteBookFully and rebuilt from the order. Unlike
                // the branch above, no local path is set here.
                shelf.deleteBookFully(book);
                ShelfBook shelfbook1 = PaidAdapter.createShelfBook(bookInfo, session.getUserId());
                if (!shelf.addBookAndStart(shelfbook1, true))
                {
                    return;
                }
            } else
            if (book.getFileType() == FileType.SUE.code)
            {
                // When BookFileUtils reports the book locally available, only a downloading toast
                // is shown.
                if (BookFileUtils.isBookLocallyAvailable(book, downloads))
                {
                    ToastUtil.showToastRes(R.string.downloading);
                    return;
                }
                // The URL is lowercased first, so an ending of ".SUE" also passes. Any other
                // ending shows a resource error and stops.
                if (!url.toLowerCase(Locale.getDefault()).endsWith(".sue"))
                {
                    ToastUtil.showToastRes(R.string.download_error_resource);
                    return;
                }
                // The shelf copy is switched to a download of the order's URL and stamped with the
                // current time as read time. It is then saved and refreshed in the shelf's list.
                book.getBook().setFileType(FileType.SUE.code);
                book.setReadType(ReadType.DOWNLOAD.code);
                book.setDownloadUrl(bookInfo.getDownloadUrl());
                book.setReadTime(System.currentTimeMillis());
                shelf.saveBook(book);
                shelf.refreshBookInList(book);
            } else
            {
                // For other file types, the format is taken from the URL rather than from the
                // stored type.
                int i = BookFileUtils.getBookFormat(url);
                // This stop applies only when the URL's format is SU. A locally available book
                // with another format goes on.
                if (BookFileUtils.isBookLocallyAvailable(book, downloads) && i == FileType.SU.code)
                {
                    ToastUtil.showToastRes(R.string.downloading);
                    return;
                }
                // A SUE URL on a book not read as RECOMMEND goes through DownloadBookTask with a
                // fresh entry. owner.loadTask allows one such task per adapter, and while one runs
                // a tap only shows a toast naming the title.
                if (i == FileType.SUE.code && book.getReadTypeCode() != ReadType.RECOMMEND.code)
                {
                    ShelfBook shelfbook = PaidAdapter.createShelfBook(bookInfo, session.getUserId());
                    if (owner.loadTask != null && owner.loadTask.getStatus() == AsyncTask.Status.RUNNING)
                    {
                        ToastUtil.showFormattedToast(R.string.in_downloading, new Object[] {
                            shelfbook.getBook().getTitle()
                        });
                        return;
                    }
                    owner.loadTask = new DownloadBookTask(owner, shelfbook);
                    owner.loadTask.execute(new Void[0]);
                    // Returns so the event and download below are not repeated, since
                    // DownloadBookTask does both on result 0.
                    return;
                }
                // Also reached for a SUE URL on a RECOMMEND book, which is then downloaded
                // directly with its file type set from the URL.
                book.setReadType(ReadType.DOWNLOAD.code);
                book.setDownloadUrl(url);
                book.setFileType(i);
                book.getBook().setFileType(i);
                book.getBook().setLocalPath(downloads.getFullPath(url));
                book.setReadTime(System.currentTimeMillis());
                shelf.saveBook(book);
                shelf.refreshBookInList(book);
            }
            // For example, order 42 titled Sea logs "42$@$Sea" under the "bookId$@$bookName" key.
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", (new StringBuffer()).append(bookInfo.getBookId()).append("$@$").append(bookInfo.getTitle()).toString());
            downloads.download(url, bookInfo.getTitle(), true);
        }
    }
}
