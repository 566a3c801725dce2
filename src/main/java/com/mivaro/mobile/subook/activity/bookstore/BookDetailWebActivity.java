/*
 * Shows a book-store web page in a WebView and carries out the bookshelf, reading, download,
 * sharing and login actions that the page asks for. onCreate reads the page address from the "url"
 * extra, takes the user, bookshelf and download managers from the application, registers a
 * JavaScript bridge under the name "android" and loads the page. The static helpers take the
 * activity as their first argument and work on those managers, so they depend on onCreate having
 * run first. They build or update ShelfBook entries, save them, move them to the front of the
 * in-memory shelf list, and then open a reader, start a download or ask for login. Login (request
 * 1000) and payment (request 1001) come back through onActivityResult, which syncs cookies and
 * reloads the page. The static skipBackUrls set is shared by every instance and is checked when
 * the user goes back.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.activity.readpage.ContentActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.start.UserHelpActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.statistics.StatisticsProcessor;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the title bar's right icon, handled in onClick.
 */
public class BookDetailWebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page address taken from the "url" intent extra and loaded once in onCreate.
     */
    private String url;
    private SwipeRefreshLayout swipeRefreshLayout;
    CustomProgressWebView webView;
    /**
     * Share description as JSON; when it is non-empty, handleUrl opens http(s) links in a new
     * activity and the right title icon shares instead of going to MainActivity.
     */
    String shareJson;
    static final String TAG = BookDetailWebActivity.class.getName();
    UrlPayload book;
    UserManager userManager;
    BookshelfManager bookshelfManager;
    /**
     * Kept so that downloadBook can refuse to start a second WebBookDownloadTask while this one
     * has status RUNNING.
     */
    AsyncTask<Object, Object, Object> downloadTask;
    /**
     * Assigned in onCreate and read by buildShelfItem for fromType 3, so that path needs onCreate
     * to have run.
     */
    private DownloadManager downloadManager;//图书下载管理器
    /**
     * Static, so it is shared by every instance and outlives any one activity; onBackPressed
     * clears it when the last page is left.
     */
    public static Set<String> skipBackUrls = new HashSet<>();
    private Handler webHandler = new WebActivityHandler(this);

    /**
     * Passed to AutoLoginTask in autoLogin so that a finished login reaches this activity.
     */
    private LoginCallback loginCallback = new WebDataReloadListener(this);

    /**
     * Builds a new ShelfBook plus its Book from the page payload without saving it; the callers
     * pass fromType 0 (trialRead), 1 (downloadBook), 2 (openCatalog) and 3 (addToBookshelf), and
     * any other value leaves read type, action flag and file type at their defaults.
     */
    private ShelfBook buildShelfItem(UrlPayload book, String userId, long bookID, int fromType) {
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setUserId(userId);
        shelfBook.setBookId(bookID);
        Book bookInfo = new Book();
        bookInfo.setBookId(bookID);
        bookInfo.setAuthor(book.getAuthor());
        bookInfo.setCoverUrl(book.getCover());
        bookInfo.setTitle(book.getTitle());
        // Float.parseFloat throws on a null or non-numeric price, so a payload without a usable
        // price stops every caller before anything is saved.
        bookInfo.setPrice(Float.parseFloat(book.getPrice()));
        // Trial reading: online read type, TRIAL flag, and the file type is always SU whatever the
        // payload says.
        if (fromType == 0) {
            bookInfo.setChapterCount(book.getChapterNums());
            bookInfo.setStatus(book.getCompleteFlag());
            shelfBook.setReadType(ReadType.ONLINE.code);
            shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            bookInfo.setFileType(FileType.SU.code);
        } else if (fromType == 1) {
            shelfBook.setReadType(ReadType.DOWNLOAD.code);
            bookInfo.setFileType(BookFileUtils.getBookFormat(book.getDownloadUrl()));
            if (bookInfo.getFileType() == FileType.EPUB.code) {
                bookInfo.setStatus(BookStatus.OVER.code);
                shelfBook.setActionFlag(ActionFlag.ADD.code);
            } else {
                bookInfo.setChapterCount(book.getChapterNums());
                shelfBook.setActionFlag(ActionFlag.ADD.code);
            }
        } else if (fromType == 2) {
            bookInfo.setChapterCount(book.getChapterNums());
            shelfBook.setReadType(ReadType.ONLINE.code);
            shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            bookInfo.setStatus(book.getCompleteFlag());
            bookInfo.setFileType(book.getFileType());
        } else if (fromType == 3) {
            // File type 1 is kept and read online; every other value is forced to EPUB with
            // download read type.
            if (book.getFileType() == 1) {
                shelfBook.setReadType(ReadType.ONLINE.code);
                bookInfo.setFileType(book.getFileType());
            } else { //默认是EPUB格式
                shelfBook.setReadType(ReadType.DOWNLOAD.code);
                bookInfo.setFileType(FileType.EPUB.code);
            }
            bookInfo.setChapterCount(book.getChapterNums());
            bookInfo.setStatus(book.getCompleteFlag());
            shelfBook.setActionFlag(ActionFlag.ADD.code);
            String durl = book.getDownloadUrl();
            // The local path is recorded only when the download URL maps to a file that already
            // exists, so a book that was never downloaded keeps no path.
            if (!TextUtils.isEmpty(durl)) {
                String localPath = downloadManager.getFullPath(durl);
                if (!TextUtils.isEmpty(localPath)) {
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        bookInfo.setLocalPath(localPath);
                    }
                }
            }
        }
        // The shelf entry's own file type is copied from the Book after the branches, so both
        // always agree for a fresh item.
        shelfBook.setFileType(bookInfo.getFileType());
        shelfBook.setDownloadUrl(book.getDownloadUrl());
        shelfBook.setReadTime(System.currentTimeMillis());
        shelfBook.setBook(bookInfo);
        return shelfBook;
    }

    /**
     * Opens the reader for the entry and flags the bookshelf as changed.
     */
    private void startPageActivity(Context context, ShelfBook shelfBook){
        final Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("subook", shelfBook);
        intent.putExtra("isFromDetails", true);
        startActivity(intent);
        bookshelfManager.setChanged(true);
    }

    //处理网页内的链接跳转
    static void handleUrl(BookDetailWebActivity activity, WebView view, String url, String currentUrl) {
        if (!TextUtils.isEmpty(activity.shareJson) && (url.startsWith("http://") || url.startsWith("https://"))) {
            String newUrl = !url.contains("&deviceCode=ANDROID") ? url + (url.contains("?") ? "&" : "?") + "deviceCode=ANDROID" : url;
            Intent intent = new Intent(activity, BookDetailWebActivity.class);
            intent.putExtra("url", newUrl);
            activity.startActivity(intent);
        } else if (url.contains("book/buy.api?")) {
            if (url.contains("bookId=")) {
                int start = url.indexOf("bookId=") + 7;
                int end = url.indexOf("&deviceCode=ANDROID");
                if (end < start) {
                    end = url.indexOf('&', start);
                    // With no '&' after the id, the id runs to the end of the URL; a buy link
                    // without "bookId=" does nothing at all, not even a page load.
                    if (end < 0) {
                        end = url.length();
                    }
                }
                String bookId = url.substring(start, end);
                Intent intent = new Intent(activity, SNPaymentWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("bookId", bookId);
                // Request code 1001 makes onActivityResult reload the page when the payment screen
                // returns 100.
                activity.startActivityForResult(intent, 1001);
            }
        } else if (!TextUtils.isEmpty(currentUrl) && (currentUrl.contains("/lapp/category/") || currentUrl.contains("/lapp/rank/week/")
                || currentUrl.contains("/lapp/jingpin/") || currentUrl.contains("/lappWap/column/")
                || currentUrl.contains("/lapp/allFilmTvBook.htm?") || currentUrl.contains("/lapp/potentialBook.htm?"))) {
            Intent intent = new Intent(activity, BookDetailWebActivity.class);
            intent.putExtra("url", url);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // Every other link stays in this WebView.
            SNInstrumentation.loadUrl(view, url);
        }
    }

    /**
     * Finds the user's shelf entry for the book or, if there is none, builds a catalog item
     * (fromType 2) that is passed to ContentActivity but not saved.
     */
    static void openCatalog(BookDetailWebActivity activity, UrlPayload book, String userId) {
        ShelfBook shelfBook = BookshelfManager.findBookById(userId, Long.valueOf(book.getBookId()).longValue());
        if (shelfBook == null) {
            shelfBook = activity.buildShelfItem(book, userId, Long.valueOf(book.getBookId()).longValue(), 2);
        } else {
            // A deleted entry is brought back as a trial before it is saved, so opening the
            // catalog restores it to the shelf.
            if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) {
                shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            }
            shelfBook.setReadTime(System.currentTimeMillis());
            activity.bookshelfManager.saveBook(shelfBook);
            // The entry moves to the front of the in-memory list only when it is already there; it
            // is not inserted otherwise.
            if (activity.bookshelfManager.getBooks().contains(shelfBook)) {
                activity.bookshelfManager.getBooks().remove(shelfBook);
                activity.bookshelfManager.getBooks().add(0, shelfBook);
                activity.bookshelfManager.setChanged(true);
            }
        }
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra("subook", shelfBook);
        intent.putExtra("isFromDetails", true);
        activity.startActivity(intent);
    }

    /**
     * Shares content described by JSON from the page; a malformed string is caught and nothing is
     * shared.
     */
    static void shareFromJs(BookDetailWebActivity activity, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 when "shareType" is missing, so such JSON takes the shareNoCallback
            // branch.
            int shareType = jsonObject.optInt("shareType");
            String coverUrl = jsonObject.optString("cover");
            String linkUrl = jsonObject.optString("linkUrl");
            if (!TextUtils.isEmpty(coverUrl) && !coverUrl.startsWith("http://") && !coverUrl.startsWith("https://")) {
                coverUrl = "http://" + coverUrl;
            }
            if (!TextUtils.isEmpty(linkUrl) && !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://")) {
                linkUrl = "http://" + linkUrl;
            }
            switch (shareType) {
                case 0:
                    new ShareHelper().shareNoCallback(activity, jsonObject.optString("title"),
                            jsonObject.optString("content"), coverUrl, linkUrl);
                    break;
                case 3:
                    new ShareHelper().shareSubject(activity, coverUrl, jsonObject.optString("title"),
                            jsonObject.optString("content"), linkUrl, jsonObject.optInt("bookId"), 1);
                    break;
                case 4:
                    new ShareHelper().shareApp(activity, jsonObject.optString("title"),
                            jsonObject.optString("content"), coverUrl, linkUrl);
                    break;
                case 5:
                    new ShareHelper().shareCents(activity, jsonObject.optString("title"),
                            jsonObject.optString("content"), coverUrl, linkUrl);
                    break;
                // Any type other than 0, 3, 4 or 5 goes to shareCustom together with the raw type
                // and the bookId.
                default:
                    new ShareHelper().shareCustom(activity, jsonObject.optString("title"),
                            jsonObject.optString("content"), coverUrl, linkUrl, shareType, jsonObject.optInt("bookId"));
                    break;
            }
        } catch (JSONException jsonException) {
            jsonException.getMessage();
        }
    }

    /**
     * A tip of type "login" opens LoginActivity for request 1000, and onActivityResult reloads the
     * page when it returns 1; every other type just shows the tip's message.
     */
    static void handleTip(BookDetailWebActivity activity, UrlPayload book) {
        if (!"comment".equals(book.getType()) && "login".equals(book.getType())) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1000);
        } else {
            ToastUtil.showToastText(book.getMsg());
        }
    }

    /**
     * Handles the page's download request and returns true on every path; depending on the
     * existing shelf entry it opens a local copy, starts a WebBookDownloadTask, or saves the entry
     * as a download and starts the DownloadManager.
     */
    static boolean downloadBook(BookDetailWebActivity activity, UrlPayload book, String userId) {
        boolean defaultFlag = false;
        String downloadUrl = book.getDownloadUrl();
        DownloadManager manager = (DownloadManager) activity.app.getManager("download");
        // An empty download URL only shows an error toast; no entry is created.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showToastRes(R.string.download_url_error);
        } else {
            long bookId = Long.valueOf(book.getBookId());
            ShelfBook shelfBook = BookshelfManager.findBookById(userId, bookId);
            if (shelfBook != null) {
                // The format the URL points to, which is compared below with the format of the
                // copy already on the shelf.
                int downloadType = BookFileUtils.getBookFormat(downloadUrl);
                new StringBuffer("exsit file type \u2192 ").append(shelfBook.getFileType()).append(" ; download file type \u2192 ")
                        .append(downloadType);
                boolean needNewTask;
                // Shelf copy is EPUB: a local EPUB is opened directly. If the new URL is SUE, the
                // old local file is deleted and the entry is flagged ADD so that the download
                // below replaces it.
                if (shelfBook.getFileType() == FileType.EPUB.code) {
                    boolean opened;
                    if (downloadType == FileType.EPUB.code) {
                        if (BookFileUtils.isBookLocallyAvailable(shelfBook, manager)) {
                            activity.startPageActivity(activity, shelfBook);
                            opened = true;
                        } else {
                            opened = false;
                        }
                    } else {
                        if (downloadType == FileType.SUE.code) {
                            String localPath = manager.getFullPath(shelfBook.getDownloadUrl());
                            if (!TextUtils.isEmpty(localPath)) {
                                File file = new File(localPath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                            shelfBook.setActionFlag(ActionFlag.ADD.code);
                        }
                        opened = false;
                    }
                    if (opened) {
                        return true;
                    }
                    needNewTask = false;
                } else if (shelfBook.getFileType() == FileType.SUE.code) {
                    boolean opened;
                    if (BookFileUtils.isBookLocallyAvailable(shelfBook, manager)) {
                        activity.startPageActivity(activity, shelfBook);
                        opened = true;
                    } else {
                        opened = false;
                    }
                    if (opened) {
                        return true;
                    }
                    needNewTask = false;
                } else if (shelfBook.getFileType() == FileType.SU.code) {
                    if (downloadType == FileType.SUE.code
                            && shelfBook.getReadTypeCode() != ReadType.RECOMMEND.code) {
                        needNewTask = true;
                    } else {
                        if (downloadType == FileType.SU.code && BookFileUtils.isBookLocallyAvailable(shelfBook, manager)) {
                            Intent intent = new Intent(activity, PageActivity.class);
                            intent.putExtra("isFromDetails", true);
                            intent.putExtra("subook", shelfBook);
                            activity.startActivity(intent);
                            return true;
                        }
                        needNewTask = false;
                    }
                } else {
                    needNewTask = false;
                }
                //非EPUB格式需要登录
                if (downloadType != FileType.EPUB.code && !activity.userManager.isActive()) {
                    // Returns before any save, so a flag change made above stays unsaved in memory
                    // until the user retries after logging in.
                    activity.autoLogin();
                    return true;
                }
                // For recommended entries, a SUE copy being replaced by an EPUB gets NO_ACTION;
                // every other case becomes ADD.
                if (shelfBook.getReadTypeCode() == ReadType.RECOMMEND.code) {
                    if (shelfBook.getFileType() == FileType.SUE.code && downloadType == FileType.EPUB.code) {
                        shelfBook.setActionFlag(ActionFlag.NO_ACTION.code);
                    } else {
                        shelfBook.setActionFlag(ActionFlag.ADD.code);
                    }
                }
                if (needNewTask) {
                    ShelfBook newShelfBook = activity.buildShelfItem(book, userId, Long.valueOf(book.getBookId()).longValue(), 1);
                    // Only one task per activity at a time: while the earlier one is RUNNING, the
                    // user sees an in-downloading toast with the title and nothing new starts.
                    if (activity.downloadTask != null && activity.downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        ToastUtil.showFormattedToast(R.string.in_downloading, new Object[]{newShelfBook.getBook().getTitle()});
                        return true;
                    }
                    activity.downloadTask = new WebBookDownloadTask(activity, newShelfBook);
                    activity.downloadTask.execute(new Void[0]);
                    return true;
                }
                // Rewrites the existing entry as a download of the new URL: reading progress goes
                // back to 0, the local path is where the manager will store this URL, and the
                // price is parsed again from the payload.
                shelfBook.setReadType(ReadType.DOWNLOAD.code);
                shelfBook.setFileType(downloadType);
                shelfBook.getBook().setFileType(downloadType);
                shelfBook.setReadPercent(0.0F);
                shelfBook.setDownloadUrl(downloadUrl);
                shelfBook.getBook().setLocalPath(manager.getFullPath(downloadUrl));
                shelfBook.getBook().setPrice(Float.parseFloat(book.getPrice()));
                shelfBook.setReadTime(System.currentTimeMillis());
                // A deleted entry is revived as NO_ACTION instead of staying deleted.
                if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) {
                    shelfBook.setActionFlag(ActionFlag.NO_ACTION.code);
                }
                activity.bookshelfManager.saveBook(shelfBook);
                // Unlike openCatalog, the entry is inserted at the front even when it was not in
                // the list before, and any old position is removed first so it appears only once.
                if (activity.bookshelfManager.getBooks().contains(shelfBook)) {
                    activity.bookshelfManager.getBooks().remove(shelfBook);
                }
                activity.bookshelfManager.getBooks().add(0, shelfBook);
                activity.bookshelfManager.setChanged(true);
            } else {
                // No shelf entry yet: a fromType 1 item always carries the ADD flag, so it goes
                // through addBook with true, and if that returns false the download is not
                // started.
                shelfBook = activity.buildShelfItem(book, userId, bookId, 1);
                shelfBook.setDownloadUrl(downloadUrl);
                shelfBook.getBook().setLocalPath(manager.getFullPath(downloadUrl));
                if (shelfBook.getFileType() != FileType.EPUB.code && !activity.userManager.isActive()) {
                    new StringBuilder("filetype = ").append(shelfBook.getFileType());
                    activity.autoLogin();
                    return true;
                }
                if (shelfBook.getActionFlag() == ActionFlag.ADD.code) {
                    if (!activity.bookshelfManager.addBook(shelfBook, true)) {
                        return true;
                    }
                } else {
                    activity.bookshelfManager.addBook(shelfBook, false);
                }
            }
            // Records the event value as id and title joined by "$@$", e.g. "42$@$Title".
            StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName",
                    new StringBuffer().append(bookId).append("$@$").append(shelfBook.getBook().getTitle()).toString());
            // otherFormat is true only when the file type is neither EPUB nor SUE; an SU file
            // gives true and an EPUB file gives false.
            boolean otherFormat = shelfBook.getFileType() != FileType.EPUB.code
                    && shelfBook.getFileType() != FileType.SUE.code ? true : defaultFlag;
            manager.startDownload(downloadUrl, shelfBook.getBook().getTitle(), true, otherFormat);
        }
        return true;
    }

    /**
     * Returns true only when an existing entry was updated; a brand-new entry leaves the result
     * false even when addBook succeeds, and shows the success toast only in that case.
     */
    static boolean addToBookshelf(BookDetailWebActivity activity, UrlPayload book) {
        boolean added = false;
        String userId = activity.userManager.getUserId();
        ShelfBook shelfBook = BookshelfManager.findBookById(userId, Long.valueOf(book.getBookId()).longValue());
        if (shelfBook == null) {
            ShelfBook newShelfBook = activity.buildShelfItem(book, userId, Long.valueOf(book.getBookId()).longValue(), 3);
            if (activity.bookshelfManager.addBook(newShelfBook, true)) {
                ToastUtil.showToastRes(R.string.add_succeed);
            }
        } else if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) {
            shelfBook.setActionFlag(ActionFlag.ADD.code);
            shelfBook.setReadTime(System.currentTimeMillis());
            activity.bookshelfManager.saveBook(shelfBook);
            activity.bookshelfManager.getBooks().add(0, shelfBook);
            activity.bookshelfManager.setChanged(true);
            ToastUtil.showToastRes(R.string.add_succeed);
            added = true;
        } else {
            if (shelfBook.getActionFlag() == ActionFlag.TRIAL.code) {
                // A trial entry is upgraded only when getBookCount returns a negative value; for 0
                // or more the over-max message is shown with the count plus one, e.g. 49 shows
                // "50", and false is returned.
                int limit = BookshelfManager.getBookCount(shelfBook.getUserId());
                if (limit >= 0) {
                    String format = SNApplication.getInstance().getString(R.string.over_max);
                    Object[] args = new Object[1];
                    limit++;
                    args[0] = String.valueOf(limit);
                    ToastUtil.showToastText(String.format(format, args));
                    return added;
                }
                shelfBook.setActionFlag(ActionFlag.ADD.code);
            }
            // The EPUB branch saves without flagging the shelf as changed; the other two branches
            // flag it and differ only in the toast they show.
            if (shelfBook.getFileType() == FileType.EPUB.code) {
                shelfBook.setActionFlag(ActionFlag.ADD.code);
                shelfBook.setReadTime(System.currentTimeMillis());
                activity.bookshelfManager.saveBook(shelfBook);
                ToastUtil.showToastRes(R.string.bookstore_addbook_exist);
                added = true;
            } else if (shelfBook.getFileType() != FileType.SU.code && shelfBook.getFileType() != FileType.SUE.code) {
                activity.bookshelfManager.setChanged(true);
                activity.bookshelfManager.saveBook(shelfBook);
                ToastUtil.showToastRes(R.string.add_succeed);
                added = true;
            } else {
                activity.bookshelfManager.setChanged(true);
                activity.bookshelfManager.saveBook(shelfBook);
                ToastUtil.showToastRes(R.string.bookstore_addbook_exist);
                added = true;
            }
        }
        return added;
    }

    /**
     * Opens the reader for the book and returns true on every path; a book with no entry gets a
     * trial item (fromType 0), which is stored through addBook with false.
     */
    static boolean trialRead(BookDetailWebActivity activity, UrlPayload book, String userId) {
        ShelfBook shelfBook = BookshelfManager.findBookById(userId, Long.valueOf(book.getBookId()).longValue());
        if (shelfBook == null) {
            shelfBook = activity.buildShelfItem(book, userId, Long.valueOf(book.getBookId()).longValue(), 0);
            activity.bookshelfManager.addBook(shelfBook, false);
        } else {
            new StringBuilder("trialRead() actionFlag = ").append(shelfBook.getActionFlag());
            // A progress value from 0 to 100 means a download for this entry is under way, so the
            // reader is not opened and an in-downloading toast is shown.
            int progress = ((DownloadManager) activity.app.getManager("download")).getProgress(shelfBook.getDownloadUrl());
            if (progress >= 0 && progress <= 100) {
                ToastUtil.showFormattedToast(R.string.in_downloading, new Object[]{shelfBook.getBook().getTitle()});
                return true;
            }
            // A deleted entry comes back as a trial with chapter and position reset to 0, so
            // reading starts from the beginning.
            if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) {
                shelfBook.setActionFlag(ActionFlag.TRIAL.code);
                shelfBook.setReadChapterId(0);
                shelfBook.setReadPos(0L);
            }
            // Chapter count, status and price are refreshed from the page before saving, so the
            // shelf reflects the current store data.
            shelfBook.getBook().setChapterCount(book.getChapterNums());
            shelfBook.getBook().setStatus(book.getCompleteFlag());
            shelfBook.getBook().setPrice(Float.parseFloat(book.getPrice()));
            shelfBook.setReadTime(System.currentTimeMillis());
            activity.bookshelfManager.saveBook(shelfBook);
            // Moved to the front only when already in the in-memory list, as in openCatalog.
            if (activity.bookshelfManager.getBooks().contains(shelfBook)) {
                activity.bookshelfManager.getBooks().remove(shelfBook);
                activity.bookshelfManager.getBooks().add(0, shelfBook);
                activity.bookshelfManager.setChanged(true);
            }
        }
        StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName",
                new StringBuffer().append(book.getBookId()).append("$@$").append(shelfBook.getBook().getTitle()).toString());
        Intent intent = new Intent(activity, PageActivity.class);
        intent.putExtra("isFromDetails", true);
        intent.putExtra("subook", shelfBook);
        activity.startActivity(intent);
        activity.bookshelfManager.setChanged(true);
        return true;
    }

    /**
     * Starts login in the background; loginCallback handles the result.
     */
    final void autoLogin() {
        new AutoLoginTask(this, true, true, loginCallback).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inner_link);

        //通知推送消息已打开
        try {
            String msg = getIntent().getStringExtra("msgId");
            if(!TextUtils.isEmpty(msg)) {
                // Tells the push receiver that the message identified by the "msgId" extra was
                // opened; nothing is sent when the extra is empty.
                Intent iu = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
                iu.putExtra("msgId", msg);
                sendBroadcast(iu);
            }
        }catch (Exception e){//异常收集
            new StringBuilder("loophole BookDetailWebActivity ").append(e.getMessage());
            LayoutStatsUtils.reportException("loophole", "BookDetailWebActivity", "onCreate", e);
            finish();
            return;
        }
        ApiClient.syncWebViewCookies();
        className = getResources().getString(R.string.activity_booksrore_details);
        url = getIntent().getStringExtra("url");

        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        // Pull-to-refresh is switched off, so the layout is kept only as a container.
        swipeRefreshLayout.setEnabled(false);
        webView = (CustomProgressWebView) this.findViewById(R.id.activity_inner_link_webview);
        // These managers have to be set before the JavaScript bridge is registered and the page
        // loads, because bridge calls reach the static helpers that use them.
        userManager = (UserManager) app.getManager("user");
        bookshelfManager = (BookshelfManager) app.getManager("bookshelf");
        downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        webView.setInitialScale(100);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched from the network every time.
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts call into the activity through the object exposed as "android".
        webView.addJavascriptInterface(new BookDetailWebActivityRef(this), "android");
        webView.setWebViewClient(new BookDetailWebViewClient(this, webView));
        webView.setWebChromeClient(new BookDetailWebChromeClient(this, webView));
        SNInstrumentation.loadUrl(webView, url);
        setTitleButton(R.drawable.bookstore_bookdetail_back, this);
        setTitleListener(new WebBackClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == 1) {
                    ApiClient.syncWebViewCookies();
                    webView.reload();
                }
                break;
            case 1001:
                if (resultCode == 100) {
                    ApiClient.syncWebViewCookies();
                    webView.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {

            webView.hideErrorView();
            String currentUrl = webView.getUrl();

            // For an address listed in skipBackUrls, the back step is taken through
            // goBackOrForward instead of a plain goBack.
            if (BookDetailWebActivity.skipBackUrls.contains(currentUrl)) {

                if (webView.canGoBackOrForward(-1)) {
                    webView.goBackOrForward(-1);

                } else if (webView.canGoBackOrForward(-2)) {
                    webView.goBackOrForward(-2);

                } else {
                    webView.goBack();
                }
            } else {
                webView.goBack();
            }
        } else {
            // With no history left, the shared skip list is cleared; if this activity is the only
            // one in its task, the help screen (first launch) or MainActivity is started so the
            // user does not leave the app.
            BookDetailWebActivity.skipBackUrls.clear();
            if(this.isTaskRoot()) {
                Intent intent = new Intent();
                UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
                if (userManager.isFirstToApp()) {
                    intent.setClass(this, UserHelpActivity.class);
                } else {
                    intent.setClass(this, MainActivity.class);
                }
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.fragment_secondary_title_right_icon == v.getId()) {
            if (!TextUtils.isEmpty(shareJson)) {
                String iconUrl = "";
                String contentUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(shareJson);
                    String title = jsonObject.optString("title");
                    String content = jsonObject.optString("content");
                    int shareType = jsonObject.optInt("shareType");
                    // This JSON uses "picUrl", "url" and "pageId" where shareFromJs reads "cover",
                    // "linkUrl" and "bookId"; the scheme prefixing and the shareType routing are
                    // the same.
                    iconUrl = jsonObject.optString("picUrl");
                    contentUrl = jsonObject.optString("url");
                    int pageId = jsonObject.optInt("pageId");
                    if(!TextUtils.isEmpty(iconUrl)){
                        if(!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")){
                            iconUrl = "http://" + iconUrl;
                        }
                    }
                    if(!TextUtils.isEmpty(contentUrl)){
                        if(!contentUrl.startsWith("http://") && !contentUrl.startsWith("https://")){
                            contentUrl = "http://" + contentUrl;
                        }
                    }
                    switch (shareType) {
                        case 0:
                            new ShareHelper().shareNoCallback(this, title, content, iconUrl, contentUrl);
                            break;
                        case 3:
                            new ShareHelper().shareSubject(this, iconUrl, title, content, contentUrl, pageId, 1);
                            break;
                        case 4:
                            new ShareHelper().shareApp(this, title, content, iconUrl, contentUrl);
                            break;
                        case 5:
                            new ShareHelper().shareCents(this, title, content, iconUrl, contentUrl);
                            break;
                        default:
                            new ShareHelper().shareCustom(this, title, content, iconUrl, contentUrl, shareType, pageId);
                            break;
                    }
                } catch (JSONException jsonException) {
                    jsonException.getMessage();
                }
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("tab", 1);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.webView.onPause();
            }
            this.webView.resumeTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                this.webView.onResume();
            }
            this.webView.resumeTimers();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null && Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl("about:blank");
            webView.stopLoading();
            if (webView.getHandler() != null) {
                webView.getHandler().removeCallbacksAndMessages(null);
            }
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
        }
        //清除系统WebView静态的sConfigCallback引用
        if (Build.VERSION.SDK_INT < 16) {
            // The static sConfigCallback field outlives the activity; before API 16 it is found
            // through the field types of mWebViewCore and mBrowserFrame, from 16 by class name,
            // and platforms without these fields throw exceptions that are ignored.
            try {
                Field declaredField = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                declaredField.setAccessible(true);
                declaredField.set(null, null);
            } catch (NoSuchFieldException | IllegalAccessException e) {}
        } else {
            try {
                Field declaredField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (declaredField != null) {
                    declaredField.setAccessible(true);
                    declaredField.set(null, null);
                }
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {}
        }
    }
}
