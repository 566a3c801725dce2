/*
 * Handles a purchase row's action button. A tag of 0 opens the known shelf entry in PageActivity;
 * any other tag prepares a shelf entry and downloads the purchase's URL. The preparation depends
 * on the entry the row was bound with: none, EPUB, SUE or any other type. Each branch can return
 * early, with or without a toast. When a branch completes, a statistics event is recorded and the
 * download manager fetches the URL. The listener shares the adapter's fragment and downloadTask,
 * and the bookshelf list, which it reorders so the entry comes first.
 */
package com.mivaro.mobile.subook.adapter.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.loader.OrderInfo;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.Locale;

final class PurchaseClickListener implements View.OnClickListener {
    final GiftOrderAdapter userCenterAdapter;
    final OrderInfo purchase;
    final DownloadItemHolder holder;
    final ShelfBook book;
    final BookshelfManager shelf;
    final UserManager user;
    final DownloadManager download;

    PurchaseClickListener(GiftOrderAdapter userCenterAdapter, OrderInfo purchase, DownloadItemHolder holder, ShelfBook book, BookshelfManager shelf, UserManager user, DownloadManager download) {
        this.userCenterAdapter = userCenterAdapter;
        this.purchase = purchase;
        this.holder = holder;
        this.book = book;
        this.shelf = shelf;
        this.user = user;
        this.download = download;
    }

    public final void onClick(View view) {
        String url = purchase.getDownloadUrl();
        // The holder button's Integer tag picks the action: 0 means read, any other value means
        // download.
        if (((Integer) holder.button.getTag()).intValue() == 0) {
            Intent intent = new Intent(userCenterAdapter.fragment.getActivity(), PageActivity.class);
            intent.putExtra("subook", book);
            userCenterAdapter.fragment.startActivity(intent);
        } else {
            // No entry existed when the row was bound. The shelf is checked again, and if an entry
            // now exists the click does nothing.
            if (book == null) {
                if (BookshelfManager.findBookById(user.getUserId(),
                        purchase.getBookId().longValue()) != null) {
                    return;
                }
                ShelfBook shelfBook = GiftOrderAdapter.createShelfBook(purchase, user.getUserId());
                // The local path is set to where the download manager stores this URL. If
                // addBookAndStart returns false, nothing is downloaded.
                shelfBook.getBook().setLocalPath(download.getFullPath(url));
                if (!shelf.addBookAndStart(shelfBook, true)) {
                    return;
                }
            } else if (book.getFileType() == FileType.EPUB.code) {
                shelf.deleteBookFully(book);
                if (shelf.getBooks().contains(book)) {
                    shelf.getBooks().remove(book);
                    shelf.setChanged(true);
                }
                if (!shelf.addBookAndStart(GiftOrderAdapter.createShelfBook(purchase, user.getUserId()), true)) {
                    return;
                }
                shelf.getBooks().add(0, book);
                shelf.setChanged(true);
            } else if (book.getFileType() == FileType.SUE.code) {
                if (BookFileUtils.isBookLocallyAvailable(book, download)) {
                    ToastUtil.showToastRes(R.string.downloading);
                    return;
                }
                // Lowercasing in the default locale first lets a URL ending in ".SUE" pass.
                if (!url.toLowerCase(Locale.getDefault()).endsWith(".sue")) {
                    ToastUtil.showToastRes(R.string.download_error_resource);
                    return;
                }
                book.getBook().setFileType(FileType.SUE.code);
                book.setReadType(ReadType.DOWNLOAD.code);
                book.setDownloadUrl(purchase.getDownloadUrl());
                book.setReadTime(System.currentTimeMillis());
                shelf.saveBook(book);
                shelf.refreshBookInList(book);
            } else {
                // For other types the format comes from the URL; a local entry whose URL format is
                // SU only shows the downloading toast.
                int format = BookFileUtils.getBookFormat(url);
                if (BookFileUtils.isBookLocallyAvailable(book, download) && format == FileType.SU.code) {
                    ToastUtil.showToastRes(R.string.downloading);
                    return;
                }
                // A SUE URL for an entry whose read type is not RECOMMEND goes to a single
                // BookDownloadTask stored on the adapter, and the click returns before the
                // statistics call. While that task is RUNNING, a second click only shows the
                // in-progress toast with the title.
                if (format == FileType.SUE.code && book.getReadTypeCode() != ReadType.RECOMMEND.code) {
                    ShelfBook shelfBook = GiftOrderAdapter.createShelfBook(purchase, user.getUserId());
                    if (userCenterAdapter.downloadTask == null || userCenterAdapter.downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
                        userCenterAdapter.downloadTask = new BookDownloadTask(userCenterAdapter, shelfBook);
                        userCenterAdapter.downloadTask.execute(new Void[0]);
                        return;
                    }
                    ToastUtil.showFormattedToast(R.string.in_downloading,
                            new Object[]{shelfBook.getBook().getTitle()});
                    return;
                }
                // Otherwise the existing entry is converted in place to a download of this URL,
                // saved, and moved to the head of the list if it is there.
                book.setReadType(ReadType.DOWNLOAD.code);
                book.setDownloadUrl(url);
                book.setFileType(format);
                book.getBook().setFileType(format);
                book.getBook().setLocalPath(download.getFullPath(url));
                book.setReadTime(System.currentTimeMillis());
                shelf.saveBook(book);
                if (shelf.getBooks().contains(book)) {
                    shelf.getBooks().remove(book);
                    shelf.getBooks().add(0, book);
                    shelf.setChanged(true);
                }
            }
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", new StringBuffer().append(purchase.getBookId()).append("$@$").append(purchase.getTitle()).toString());
            download.download(url, purchase.getTitle(), true);
        }
    }
}
