/*
 * Hosts the book store's web pages in a stack of web views and carries out the book actions those
 * pages ask for: adding to the shelf, buying a whole book or chapter batches, downloading, trial
 * reading, and opening chapter lists and comments. The static helpers take the activity as an
 * argument so that web view clients, the script listener and background tasks can call back into
 * it, and they read the current book id from the bookId field set in onCreate. A shelf record is
 * looked up by user id and book id, built by buildBookshelfItem when missing, and saved through
 * the shelf manager or shelf DAO before another screen opens. Every initWebView call pushes its
 * view onto mWebViewStack, and goBack pops it again. Payment, chapter and login screens come back
 * through onActivityResult, which resyncs cookies, reloads the page and drops the cached batch
 * data.
 */
package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.readpage.BookCommentActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.login.error.ApiClient;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.loader.UrlPayload;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.model.reader.BatchChapterItem;
import com.mivaro.mobile.subook.dao.BookshelfDao;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.Logger;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;
import com.mivaro.mobile.subook.utils.a.TaskParams;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.view.ProgressWebView;
import com.mivaro.statistics.StatisticsProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * 书城webview容器
 */
public class BookStoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by every Logger call and Log call in this class.
     */
    static final String TAG = BookStoreActivity.class.getSimpleName();

    /**
     * Start page taken from the launching intent's "url" extra and loaded into the layout's web
     * view in onCreate.
     */
    private String url;
    UrlPayload mBookInfo;
    String mLastRequestUrl;

    private ImageView mShadowView;
    private LinearLayout mBatchMenu;
    private LinearLayout mBatchBuy20Layout;
    private LinearLayout mBatchBuy50Layout;
    private LinearLayout mBatchBuy100Layout;
    private LinearLayout mBatchBuyChooseLayout;
    private TextView mBatchBuy20Label;
    private TextView mBatchBuy50Label;
    private TextView mBatchBuy100Label;
    private TextView mBatchBuyChooseLabel;
    private TranslateAnimation mShowAnimation;
    private TranslateAnimation mHideAnimation;

    /**
     * Created in onCreate from an empty Bundle.
     */
    LoadingDialog mLoadingDialog = null;

    /**
     * Batch purchase options; null means not fetched yet, so handleBookBuy starts GetBatchTask
     * instead of showing the menu. It is set back to null in onActivityResult and onRestart so the
     * options are fetched again after the user returns.
     */
    BatchChapter mBatchChapter;

    FrameLayout mBookstoreContainer;
    /**
     * The web view from the layout and the first entry of mWebViewStack; onActivityResult reloads
     * it and onDestroy destroys it, whichever view is on top of the stack.
     */
    ProgressWebView mWebView;

    /**
     * Opened pages in order, last one visible; goBack, onPause, onRestart and onResume all act on
     * getLast, so the stack must hold at least one view from onCreate on.
     */
    LinkedList<ProgressWebView> mWebViewStack;
    UserManager mUser;
    /**
     * Latest download started by handleDownload; while it is RUNNING a second download request
     * only shows a toast.
     */
    private AsyncTask<Void, Void, ApiResponse> mDownloadTask;
    String mPendingTitle;
    /**
     * Set to true only by markLoginFlag.
     */
    boolean isLoginFlag = false;
    /**
     * Book id string from the "bookId" extra; the helpers parse it with Long.valueOf, so a null or
     * non-numeric id throws NumberFormatException in them.
     */
    String bookId = null;
    /**
     * True while an automatic sign-in started by checkLogin is running, so repeated login prompts
     * start at most one AutoLoginTask.
     */
    boolean mIsLoggingIn = false;

    /**
     * Set to true by goBack each time a web view is popped from the stack.
     */
    boolean needReload = true;
    String sourceUrl = null;

    /**
     * 构建书架数
     */
    private static ShelfBook buildBookshelfItem(String buyId, long bookId, UrlPayload bookInfo) {
        // Fields shared by every prefix are filled first; the page's prefix then picks read type,
        // action flag and file type. For example "snbooktrialread" gives online reading, the TRIAL
        // flag and the SU file type, while an unknown prefix leaves those at the ShelfBook and
        // Book defaults.
        ShelfBook bookshelf = new ShelfBook();
        bookshelf.setUserId(buyId);
        bookshelf.setBookId(Long.valueOf(bookId));
        Book bookDetail = new Book();
        bookDetail.setBookId(Long.valueOf(bookId));
        bookDetail.setAuthor(bookInfo.getAuthor());
        bookDetail.setCoverUrl(bookInfo.getCover());
        bookDetail.setTitle(bookInfo.getTitle());
        // A price string that does not parse as a float throws here, before any record is built or
        // stored.
        bookDetail.setPrice(Float.valueOf(bookInfo.getPrice()));
        // Matched case-sensitively, while the chapter list and add-to-shelf prefixes below are
        // matched ignoring case.
        if ("snbooktrialread".equals(bookInfo.getPrefix())) {
            bookDetail.setChapterCount(bookInfo.getChapterNums());
            bookDetail.setStatus(bookInfo.getCompleteFlag());
            bookshelf.setReadType(ReadType.ONLINE.code);
            bookshelf.setActionFlag(ActionFlag.TRIAL.code);
            bookDetail.setFileType(FileType.SU.code);
        } else if ("snbookdownload".equals(bookInfo.getPrefix())) {
            bookshelf.setReadType(ReadType.DOWNLOAD.code);
            // The file format comes from the download URL, not from the page payload.
            int contentType = BookFileUtils.getBookFormat(bookInfo.getDownloadUrl());
            bookDetail.setFileType(contentType);
            // An EPUB download is stored as a finished book with no pending action; any other
            // downloaded format is flagged ADD.
            if (bookDetail.getFileType() == FileType.EPUB.code) {
                bookDetail.setStatus(BookStatus.OVER.code);
                bookshelf.setActionFlag(ActionFlag.NO_ACTION.code);
            } else {
                bookshelf.setActionFlag(ActionFlag.ADD.code);
            }
        } else if ("snbookchapterlist".equalsIgnoreCase(bookInfo.getPrefix())) {
            bookDetail.setChapterCount(bookInfo.getChapterNums());
            bookshelf.setReadType(ReadType.ONLINE.code);
            bookshelf.setActionFlag(ActionFlag.TRIAL.code);
            bookDetail.setChapterCount(bookInfo.getChapterNums());
            bookDetail.setStatus(bookInfo.getCompleteFlag());
            bookDetail.setFileType(bookInfo.getFileType());
        } else if ("snbookaddshelf".equalsIgnoreCase(bookInfo.getPrefix())) {
            bookDetail.setChapterCount(bookInfo.getChapterNums());
            bookDetail.setStatus(bookInfo.getCompleteFlag());
            bookshelf.setReadType(ReadType.ONLINE.code);
            bookshelf.setActionFlag(ActionFlag.ADD.code);
            bookDetail.setFileType(bookInfo.getFileType());
        }
        // The shelf record's file type copies the book's, so both stay equal even when no prefix
        // matched.
        bookshelf.setFileType(bookDetail.getFileType());
        bookshelf.setDownloadUrl(bookInfo.getDownloadUrl());
        // Read time is stamped with the current time in milliseconds.
        bookshelf.setReadTime(System.currentTimeMillis());
        bookshelf.setBook(bookDetail);
        return bookshelf;
    }

    private void openPageActivity(Context context, ShelfBook bookshelf) {
        // The reader gets the whole shelf record under the "subook" extra.
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("subook", bookshelf);
        startActivity(intent);
    }

    private void toggleView(View view) {
        // Visibility changes at once while the 500 ms slide animation plays, so a hidden view
        // still animates out and a shown one slides in from below.
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(mHideAnimation);
            view.setVisibility(View.GONE);
        } else {
            view.startAnimation(mShowAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    // True for a page on one of the store's own hosts, the only hosts its pages are opened from.
    static boolean isStorePage(String pageUrl) {
        // A null URL gives a null host, which equalsIgnoreCase never matches, so null input and
        // URLs without a host return false; host case is ignored.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return "bookstore.example".equalsIgnoreCase(host) || "bookstore-test.example".equalsIgnoreCase(host);
    }

    // 在给定的webview中加载url
    static void loadInWebView(BookStoreActivity activity, ProgressWebView webView, String url) {
        // Static entry so callers outside this class can open a page; initWebView pushes the view
        // onto the stack and starts loading.
        activity.initWebView(webView, url);
    }

    /**
     * 分章节购买
     */
    private void buyBatchChapters(BatchChapterItem chapters) {
        // Request code 200 brings the result back to onActivityResult, which reloads the page and
        // clears the cached batch data.
        final Intent intent = new Intent(this, PaymentActivity.class);
        // The local copy keeps the field's value for both the extra and the URL.
        String bookId = this.bookId;
        intent.putExtra("bookId", bookId);
        int chapterNo = chapters.getChapterNo();
        int chapterCount = chapters.getChapterCount();
        // Numbers the chapters consecutively from the first one: chapterNo 11 with chapterCount 3
        // gives {11, 12, 13}; a count of 0 gives an empty array and a negative count throws.
        int[] chaptersNo = new int[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            chaptersNo[i] = chapterNo + i;
        }
        // The payment page URL carries the book id, the first chapter and the chapter count.
        intent.putExtra("url", EnvConfig.mobileBaseUrl + "bookstore3/order/chapter/buy.page?" + "bookId=" + bookId
                + "&chapNoArr=" + "&chapterNo=" + chapterNo + "&chapterCount=" + chapterCount);
        intent.putExtra("chaptersNo", chaptersNo);
        startActivityForResult(intent, 200);
    }

    private void initWebView(ProgressWebView webView, String url) {
        Logger.debug(TAG, "initWebView " + url);
        // Initial scale 100 percent; LOAD_NO_CACHE makes every store page come from the network,
        // and form data and passwords are not saved by the view.
        webView.setInitialScale(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);

        // Both clients get the activity and the view they serve, so their callbacks can reach this
        // activity and that view.
        webView.setWebViewClient(new BookStoreWebViewClient(this, webView));

        webView.setWebChromeClient(new BookStoreChromeClient(this, webView));

        // Each page opens in a web view of its own, so only a view opened on a store page gets the
        // script bridge.
        if (isStorePage(url)) {
            // Pages call the listener from JavaScript under the name "android".
            webView.addJavascriptInterface(new BookStorePageListener(this), "android");
        }

        // The cookie string and accept flag are only logged; nothing else reads them.
        String ret = CookieManager.getInstance().getCookie(EnvConfig.mobileBaseUrl + url);
        boolean isAccept = CookieManager.getInstance().acceptCookie();
        Logger.debug(TAG, "hasCookie=" + !TextUtils.isEmpty(ret) + ",acceptCookie=" + isAccept);
        // The view becomes the stack top before loading starts, so goBack and the lifecycle
        // methods act on it from then on.
        mWebViewStack.addLast(webView);
        webView.loadUrl(url);
        Logger.debug(TAG, "current progresswebview index =" + mWebViewStack.size());
    }

    // 加入书架
    static boolean addToBookshelf(BookStoreActivity activity, UrlPayload bookInfo, BookshelfManager dao, String buyId) {
        // Not on the shelf: a new record is added and the toast shows only if addBook reports
        // success, yet true is returned either way. Already on the shelf: a DELETE record is
        // restored as NO_ACTION, a TRIAL record becomes NO_ACTION unless the count check refuses
        // it, and any other flag is kept, then read time is refreshed and the record saved.
        ShelfBook bookshelf = BookshelfManager.findBookById(buyId, Long.valueOf(activity.bookId).longValue());
        if (bookshelf == null) {
            if (dao.addBook(buildBookshelfItem(buyId, Long.valueOf(activity.bookId).longValue(), bookInfo), true)) {
                ToastUtil.showToastRes(R.string.add_succeed);
            }
        } else {
            if (bookshelf.getActionFlag() != ActionFlag.DELETE.code) {
                if (bookshelf.getActionFlag() == ActionFlag.TRIAL.code) {
                    // When the count for the record's user is 0 or more, a message built with
                    // overCount plus one (a count of 5 shows 6) is shown and false is returned
                    // without saving.
                    int overCount = BookshelfManager.getBookCount(bookshelf.getUserId());
                    if (overCount >= 0) {
                        ToastUtil.showToastText(new StringBuffer("\u60a8\u7684\u4e66\u67b6\u4e2d\u4e91\u7aef\u4e66\u7c4d\u5df2\u8d85\u51fa")
                                .append(overCount + 1).append("\u672c\uff0c\u8bf7\u5220\u9664\u540e\u6dfb\u52a0").toString());
                        return false;
                    }
                    bookshelf.setActionFlag(ActionFlag.NO_ACTION.code);
                }
            } else {
                bookshelf.setActionFlag(ActionFlag.NO_ACTION.code);
            }
            bookshelf.setReadTime(System.currentTimeMillis());
            BookshelfDao.getInstance().updateBook(bookshelf);
            ToastUtil.showToastRes(R.string.add_succeed);
        }
        return true;
    }

    static boolean buyBook(BookStoreActivity activity, UrlPayload bookInfo, UserManager user) {
        // Static bridge to the private buy handler.
        return activity.handleBookBuy(bookInfo, user);
    }

    static boolean downloadBook(BookStoreActivity activity, UrlPayload bookInfo, UserManager user,
                                DownloadManager downloadManager, BookshelfManager dao, String buyId) {
        // Static bridge to the private download handler.
        return activity.handleDownload(bookInfo, user, downloadManager, dao, buyId);
    }

    static boolean trialRead(BookStoreActivity activity, UrlPayload bookInfo, String buyId) {
        // Static bridge to the private trial read handler.
        return activity.trialRead2(bookInfo, buyId);
    }

    private boolean handleBookBuy(UrlPayload bookInfo, UserManager user) {
        // A user who is not active is sent to the login flow and nothing is bought; every path
        // returns true.
        if (!user.isActive()) {
            checkLogin(null);
            return true;
        }
        // completeFlag 1 leads to chapter batch buying and 2 to buying the whole book; any other
        // value does nothing.
        if (bookInfo.getCompleteFlag() == 1) {
            if (mBatchChapter == null) {
                GetBatchTask task = new GetBatchTask(this);
                task.execute();
            } else {
                showBatchMenu();
            }
        } else if (bookInfo.getCompleteFlag() == 2) {
            String bookId = this.bookId;
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("url", EnvConfig.mobileBaseUrl + "bookstore3/order/book/buy.page?" + "bookId=" + bookId);
            intent.putExtra("bookId", bookId);
            this.startActivityForResult(intent, 200);
        }
        return true;
    }

    private boolean handleDownload(UrlPayload bookInfo, UserManager user, DownloadManager downloadManager, BookshelfManager dao,
                                   String buyId) {
        // An empty or null download URL only shows an error toast; every path of this method
        // returns true.
        if (TextUtils.isEmpty(bookInfo.getDownloadUrl())) {
            ToastUtil.showToastRes(R.string.download_url_error);
        } else {
            Logger.debug(TAG, "downloadUrl=" + bookInfo.getDownloadUrl());
            // The parsed id shadows the field for the rest of the method.
            long bookId = Long.valueOf(this.bookId);

            ShelfBook bookshelf = BookshelfManager.findBookById(buyId, bookId);
            // With an existing record, the stored file type and the format of the new URL decide
            // whether to open the local copy, start a fresh download task or rewrite the record
            // for this download.
            if (bookshelf != null) {
                boolean needDownLoad = false;
                int downloadType = BookFileUtils.getBookFormat(bookInfo.getDownloadUrl());
                Logger.debug(TAG, new StringBuffer("exsit file type → ").append(bookshelf.getFileType()).append(" ; download file type → ").append(downloadType)
                        .toString());
                // Stored EPUB: another EPUB already on the device opens at once; a SUE download
                // deletes the old local file and flags the record ADD before it is rewritten
                // below.
                if (bookshelf.getFileType() == FileType.EPUB.code) {
                    boolean hasDownloaded = false;
                    if (downloadType == FileType.EPUB.code) {
                        if (BookFileUtils.isBookLocallyAvailable(bookshelf, downloadManager)) {
                            hasDownloaded = true;
                        }
                    } else if (downloadType == FileType.SUE.code) {
                        String filePath = downloadManager.getFullPath(bookshelf.getDownloadUrl());
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) file.delete();
                        }
                        bookshelf.setActionFlag(ActionFlag.ADD.code);
                    }
                    if (hasDownloaded) {
                        openPageActivity(this, bookshelf);
                        return true;
                    }
                } else if (bookshelf.getFileType() == FileType.SUE.code) {
                    boolean hasDownloaded = false;
                    if (BookFileUtils.isBookLocallyAvailable(bookshelf, downloadManager)) {
                        hasDownloaded = true;
                    }
                    if (hasDownloaded) {
                        openPageActivity(this, bookshelf);
                        return true;
                    }
                } else if (bookshelf.getFileType() == FileType.SU.code) {
                    // Stored SU: a SUE download for a record not read as RECOMMEND needs a new
                    // record and a download task; an SU download whose file is already on the
                    // device only shows a toast.
                    if (downloadType == FileType.SUE.code && bookshelf.getReadTypeCode() != ReadType.RECOMMEND.code) {
                        needDownLoad = true;
                    } else {
                        if (downloadType == FileType.SU.code) {
                            if (BookFileUtils.isBookLocallyAvailable(bookshelf, downloadManager)) {
                                ToastUtil.showToastText(getString(R.string.bookshelves_exist_book));
                                return true;
                            }
                        }
                    }
                }

                // Any format but EPUB needs an active login before the download goes on.
                if (downloadType != FileType.EPUB.code) {
                    if (!user.isActive()) {
                        checkLogin(null);
                        return true;
                    }
                }
                // Recommended records get NO_ACTION when a SUE book is replaced by an EPUB
                // download and ADD in every other case.
                if (bookshelf.getReadTypeCode() == ReadType.RECOMMEND.code) {
                    if (bookshelf.getFileType() == FileType.SUE.code && (downloadType == FileType.EPUB.code)) {
                        bookshelf.setActionFlag(ActionFlag.NO_ACTION.code);
                    } else {
                        bookshelf.setActionFlag(ActionFlag.ADD.code);
                    }
                }
                if (needDownLoad) {
                    ShelfBook info = buildBookshelfItem(buyId, bookId, bookInfo);
                    // Only one DownloadTask runs at a time; this path returns early, so the
                    // statistics event and startDownload below are not reached from it.
                    if (mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        ToastUtil.showFormattedToast(R.string.in_downloading, new Object[]{info.getBook().getTitle()});
                        return true;
                    }
                    mDownloadTask = new DownloadTask(this, info);
                    mDownloadTask.execute();
                    return true;
                } else {
                    // The record is switched to the downloaded form with the new type, URL, local
                    // path and price, saved, and then the code falls through to the statistics
                    // event and the download.
                    bookshelf.setReadType(ReadType.DOWNLOAD.code);
                    bookshelf.setFileType(downloadType);
                    bookshelf.getBook().setFileType(downloadType);
                    bookshelf.setDownloadUrl(bookInfo.getDownloadUrl());
                    bookshelf.getBook().setLocalPath(downloadManager.getFullPath(bookInfo.getDownloadUrl()));
                    bookshelf.getBook().setPrice(Float.valueOf(bookInfo.getPrice()));
                    bookshelf.setReadTime(System.currentTimeMillis());
                    BookshelfDao.getInstance().updateBook(bookshelf);
                }
            } else {
                // No record yet: one is built with the local path the download manager gives for
                // its URL.
                bookshelf = buildBookshelfItem(buyId, bookId, bookInfo);
                String filePath = downloadManager.getFullPath(bookshelf.getDownloadUrl());
                bookshelf.getBook().setLocalPath(filePath);
                // Non-EPUB books need an active login before anything is stored.
                if (bookshelf.getFileType() != FileType.EPUB.code) {
                    if (!user.isActive()) {
                        Logger.debug(TAG, "filetype = " + bookshelf.getFileType());
                        checkLogin(null);
                        return true;
                    }
                }
                if (bookshelf.getActionFlag() == ActionFlag.ADD.code) {
                    // ADD records go through dao.addBook with true, and a false result stops here
                    // without downloading; other records are added through the shelf manager with
                    // false.
                    if (!dao.addBook(bookshelf, true)) return true;
                } else {
                    ((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addBook(bookshelf, false);
                }
            }

            // Parsed without a try here, so a non-numeric price throws; a price of 0 or less gives
            // price type "1", anything higher "2", for example "0" gives 1 and "3.5" gives 2.
            double price = Double.parseDouble(bookInfo.getPrice());
            String priceType = "2";
            if (price <= 0) {
                priceType = "1";
            }
            StringBuffer sb = new StringBuffer();
            // Values are joined with "$@$" in the order of the key string passed below; the last
            // field is "1" for a download, while trialRead2 sends "2".
            sb.append(DateUtil.getCurrentDateString()).append("$@$").append(bookId).append("$@$")
                    .append(priceType).append("$@$").append("1");
            StatisticsProcessor.setCustomEvent("CustomEventCollection",
                    "operationTime$@$bookID$@$priceType$@$operationType",
                    sb.toString());

            // Starts the download for the record's URL under the book's title.
            downloadManager.startDownload(bookshelf.getDownloadUrl(), bookshelf.getBook().getTitle(), true, false);
            return true;
        }
        return true;
    }

    private boolean trialRead2(UrlPayload bookInfo, String buyId) {
        long bookId = Long.valueOf(this.bookId);
        // A missing record is built and added through the shelf manager; an existing one is
        // refreshed from the page and saved, unless a download for it is running.
        ShelfBook bookshelf = BookshelfManager.findBookById(buyId, bookId);
        if (bookshelf == null) {
            Logger.debug(TAG, "trialRead() bookshelf == null");
            bookshelf = buildBookshelfItem(buyId, bookId, bookInfo);
            ((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addBook(bookshelf, false);
        } else {
            Logger.debug(TAG, "trialRead() actionFlag = " + bookshelf.getActionFlag());
            int progress = ((DownloadManager) SNApplication.getInstance().getManager("download")).getProgress(bookshelf.getDownloadUrl());
            // A download progress from 0 to 100 means the file is still being fetched, so only a
            // toast is shown and the reader is not opened.
            if (progress >= 0 && progress <= 100) {
                ToastUtil.showFormattedToast(R.string.in_downloading, new Object[]{bookshelf.getBook().getTitle()});
                return true;
            }
            if (bookshelf.getActionFlag() == ActionFlag.DELETE.code) {
                // A deleted record comes back as a trial with the reading position reset to the
                // start.
                bookshelf.setActionFlag(ActionFlag.TRIAL.code);
                bookshelf.setReadPercent(0);
                bookshelf.setReadPos(0L);
            }
            // Chapter count, completion status and price are refreshed from the page payload.
            bookshelf.getBook().setChapterCount(bookInfo.getChapterNums());
            bookshelf.getBook().setStatus(bookInfo.getCompleteFlag());
            bookshelf.getBook().setPrice(Float.valueOf(bookInfo.getPrice()));
            bookshelf.setReadTime(System.currentTimeMillis());
            BookshelfDao.getInstance().updateBook(bookshelf);
        }

        // A price that fails to parse leaves 0, which counts as free (price type "1").
        double price = 0;
        try {
            price = Double.parseDouble(bookInfo.getPrice());
        } catch (Exception e) {
        }
        String priceType = "2";
        if (price <= 0) {
            priceType = "1";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtil.getCurrentDateString()).append("$@$").append(this.bookId).append("$@$")
                .append(priceType).append("$@$").append("2");
        StatisticsProcessor.setCustomEvent("CustomEventCollection",
                "operationTime$@$bookID$@$priceType$@$operationType",
                sb.toString());

        // The reader opens with the record in both branches, including a newly built one.
        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("subook", bookshelf);
        startActivity(intent);
        Logger.debug(TAG, "go to pageActivity");
        return true;
    }

    // 登录类提示走登录流程，其余直接提示
    static void showTip(BookStoreActivity activity, UrlPayload bookInfo) {
        // Only type "login" starts the login flow with the message as prompt; every other type,
        // null included, shows the message as a toast.
        if (!"comment".equals(bookInfo.getType()) && "login".equals(bookInfo.getType())) {
            activity.checkLogin(bookInfo.getMsg());
        } else {
            ToastUtil.showToastText(bookInfo.getMsg());
        }
    }

    // 打开章节列表
    static void openChapterList(BookStoreActivity activity, UrlPayload bookInfo, String buyId) {
        // A missing record is built and added through the shelf manager; an existing DELETE record
        // comes back as TRIAL, and the record's read time is refreshed and saved.
        ShelfBook bookshelf = BookshelfManager.findBookById(buyId, Long.valueOf(activity.bookId).longValue());
        if (bookshelf == null) {
            bookshelf = buildBookshelfItem(buyId, Long.valueOf(activity.bookId).longValue(), bookInfo);
            ((BookshelfManager) SNApplication.getInstance().getManager("bookshelf")).addBook(bookshelf, false);
        } else {
            if (bookshelf.getActionFlag() == ActionFlag.DELETE.code) {
                bookshelf.setActionFlag(ActionFlag.TRIAL.code);
            }
            bookshelf.setReadTime(System.currentTimeMillis());
            BookshelfDao.getInstance().updateBook(bookshelf);
        }
        // Request code 200 makes onActivityResult reload the page when the chapter screen closes.
        Intent intent = new Intent(activity, ChapterBuyActivity.class);
        intent.putExtra("subook", bookshelf);
        activity.startActivityForResult(intent, 200);
    }

    // 打开书评
    static void openComment(BookStoreActivity activity, UrlPayload bookInfo, String buyId) {
        // The lookup uses the book id from the page payload, while a missing record is built with
        // the activity's book id and is never stored; only its Book is passed on.
        ShelfBook bookshelf = BookshelfManager.findBookById(buyId, Long.valueOf(bookInfo.getBookId()).longValue());
        if (bookshelf == null) {
            bookshelf = new ShelfBook();
            bookshelf.setUserId(buyId);
            bookshelf.setBookId(Long.valueOf(activity.bookId).longValue());
            Book bookDetail = new Book();
            bookDetail.setBookId(Long.valueOf(activity.bookId).longValue());
            bookDetail.setTitle(bookInfo.getTitle());
            bookshelf.setBook(bookDetail);
        }
        Intent intent = new Intent(activity, BookCommentActivity.class);
        // The comment screen gets only the Book under the "book" extra, not the shelf record.
        intent.putExtra("book", bookshelf.getBook());
        Logger.debug(TAG, "title=" + bookInfo.getTitle());
        activity.startActivity(intent);
    }

    /**
     * With auto login and a saved sign-in, this signs in in the background, at most once at a
     * time because of mIsLoggingIn. Without a saved sign-in or auto login, the login screen opens.
     * The optional message is shown before either path.
     */
    final void checkLogin(String loginDesc) {
        UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
        // Auto login must be on and a saved sign-in value must be present; otherwise the login
        // screen opens.
        if (user.isAutoLogin() && !TextUtils.isEmpty(EncryptedCookieStore.getInstance(this).getValue("ids_r_me"))) {
            // No password is kept on the device: the saved sign-in cookie signs in again, and
            // without one the login screen opens at once.
            try {
                Logger.debug(TAG, "login onLogining=" + mIsLoggingIn);
                if (!mIsLoggingIn) {
                    if (!TextUtils.isEmpty(loginDesc)) ToastUtil.showToastText(loginDesc);
                    mIsLoggingIn = true;
                    // mIsLoggingIn stays true until LoginCallback leads to resetLoggingIn being
                    // called, so later calls show nothing and start no task until then.
                    new AutoLoginTask(this, true, false, new LoginCallback(this)).execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while starting the task clears the flag so a later call can try again.
                mIsLoggingIn = false;
            }
        } else {
            if (!TextUtils.isEmpty(loginDesc)) ToastUtil.showToastText(loginDesc);
            startLoginActivity();
        }
    }

    final void showBatchMenu() {
        if (mBatchChapter == null) {
            Log.e(TAG, "generateBatchMenu mBatchChapter is Null");
            return;
        }
        ArrayList<BatchChapterItem> bcis = mBatchChapter.getChapterList();
        // With no batch options the manual chapter chooser opens instead of the menu.
        if (bcis == null || bcis.size() == 0) {
            openBatchChooser();
            return;
        }

        // All three rows are hidden first so rows from an earlier call do not linger; only items
        // billed for 20, 50 or 100 chapters get a row, and other counts are skipped.
        mBatchBuy20Layout.setVisibility(View.GONE);
        mBatchBuy50Layout.setVisibility(View.GONE);
        mBatchBuy100Layout.setVisibility(View.GONE);

        for (int i = 0; i < bcis.size(); i++) {
            BatchChapterItem bci = bcis.get(i);
            int chapterBilledCount = bci.getChapterCount();
            int discountPercent = bci.getPoint();
            double discountPrice = bci.getPrice();
            String label = getString(R.string.batch_buy_item_lable,
                    String.valueOf(chapterBilledCount), String.valueOf(discountPercent), String.valueOf(discountPrice));
            if (chapterBilledCount == 20) {
                mBatchBuy20Label.setText(label);
                mBatchBuy20Layout.setVisibility(View.VISIBLE);
                // The row's tag carries the item so onClick can buy exactly this batch.
                mBatchBuy20Layout.setTag(bci);
            } else if (chapterBilledCount == 50) {
                mBatchBuy50Label.setText(label);
                mBatchBuy50Layout.setVisibility(View.VISIBLE);
                mBatchBuy50Layout.setTag(bci);
            } else if (chapterBilledCount == 100) {
                mBatchBuy100Label.setText(label);
                mBatchBuy100Layout.setVisibility(View.VISIBLE);
                mBatchBuy100Layout.setTag(bci);
            }
        }
        // The per-chapter price times 100 is truncated by the int cast, so a unit price of 0.5
        // gives 50.
        mBatchBuyChooseLabel.setText(getString(R.string.buy_manual,
                (int) (mBatchChapter.getUnitPrice() * 100), mBatchChapter.getUnitPrice()));
        mShadowView.setVisibility(View.VISIBLE);
        // toggleView flips the menu's visibility, so this shows the menu when it was hidden.
        toggleView(mBatchMenu);
    }

    final void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Request code 0; the result still passes through onActivityResult, which reloads the
        // page.
        startActivityForResult(intent, 0);
    }

    static boolean resetLoggingIn(BookStoreActivity activity) {
        // Clears the sign-in guard and always returns false.
        activity.mIsLoggingIn = false;
        return false;
    }

    static boolean markLoginFlag(BookStoreActivity activity) {
        // Sets the login flag and always returns true.
        activity.isLoginFlag = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cookies are copied into the web view first, then the calling thread waits 500 ms before
        // the reload; an interruption is only printed.
        ApiClient.syncWebViewCookies();
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reloads the layout's web view, not necessarily the top of the stack.
        mWebView.reload();
        // Batch prices may have changed after buying or logging in, so they are fetched again on
        // the next buy.
        mBatchChapter = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideBatchMenu() {
        // Called while the menu is visible, so toggling hides it.
        mShadowView.setVisibility(View.GONE);
        toggleView(mBatchMenu);
    }

    private void openBatchChooser() {
        // GetChaptersTask runs in the background.
        new GetChaptersTask(this).execute();
    }

    final void goBack() {
        // An open batch menu is closed first; only when it is hidden does back leave the page or
        // the screen.
        if (mBatchMenu.getVisibility() == View.VISIBLE) {
            hideBatchMenu();
        } else {
            // As the task's only activity, back opens MainActivity before finishing so the app
            // does not just close.
            if (isTaskRoot()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                ProgressWebView av = mWebViewStack.getLast();
                Logger.debug(TAG, "size=" + mWebViewStack.size());
                // With more than one page open, the top view is removed from the container and the
                // stack, and the page below is resumed and focused.
                if (mWebViewStack.size() > 1) {
                    mBookstoreContainer.removeView(av);
                    mWebViewStack.removeLast();
                    String tempUrlString = mWebViewStack.getLast().getOriginalUrl();

                    String url = "http://bookstore.example/m/v3/mission/sign.page";
                    // When the page now on top was opened from one fixed sign page address, it is
                    // reloaded.
                    if (url.equalsIgnoreCase(tempUrlString)) {
                        mWebViewStack.getLast().reload();
                    }
                    needReload = true;
                    mWebViewStack.getLast().onResume();
                    mWebViewStack.getLast().requestFocus();
                    Logger.debug(TAG, "remove");
                } else {
                    // The last remaining page closes the activity.
                    Logger.debug(TAG, "finish");
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack, which closes the menu, pops a page or leaves.
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the shadow closes the menu without buying.
            case R.id.iv_shadow:
                hideBatchMenu();
                break;
            case R.id.batch_buy_20_layout:
                hideBatchMenu();
                // Each batch row closes the menu, then buys the item showBatchMenu stored in that
                // row's tag.
                buyBatchChapters((BatchChapterItem) mBatchBuy20Layout.getTag());
                break;
            case R.id.batch_buy_50_layout:
                hideBatchMenu();
                buyBatchChapters((BatchChapterItem) mBatchBuy50Layout.getTag());
                break;
            case R.id.batch_buy_100_layout:
                hideBatchMenu();
                buyBatchChapters((BatchChapterItem) mBatchBuy100Layout.getTag());
                break;
            case R.id.batch_buy_choose_layout:
                // The manual choice closes the menu and opens the chapter chooser.
                hideBatchMenu();
                openBatchChooser();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_store);
        // The shared user manager is kept for the page listener and tasks that need the login
        // state.
        mUser = (UserManager) SNApplication.getInstance().getManager("user");
        mBookstoreContainer = (FrameLayout) findViewById(R.id.bookstore_fl);
        mBatchMenu = (LinearLayout) findViewById(R.id.batch_chapter_buy_menu);
        mShadowView = (ImageView) findViewById(R.id.iv_shadow);
        mBatchBuy20Layout = (LinearLayout) findViewById(R.id.batch_buy_20_layout);
        mBatchBuy50Layout = (LinearLayout) findViewById(R.id.batch_buy_50_layout);
        mBatchBuy100Layout = (LinearLayout) findViewById(R.id.batch_buy_100_layout);
        mBatchBuyChooseLayout = (LinearLayout) findViewById(R.id.batch_buy_choose_layout);
        mBatchBuy20Label = (TextView) findViewById(R.id.tv_batch_buy_20_lable);
        mBatchBuy50Label = (TextView) findViewById(R.id.tv_batch_buy_50_lable);
        mBatchBuy100Label = (TextView) findViewById(R.id.tv_batch_buy_100_lable);
        mBatchBuyChooseLabel = (TextView) findViewById(R.id.tv_batch_buy_choose_lable);

        ProgressWebView progressWebView = (ProgressWebView) findViewById(R.id.bookstore_webview);
        // The layout's web view becomes mWebView and, through initWebView below, the first stack
        // entry.
        mWebView = progressWebView;

        // Show slides the menu up from one own height below its place (Y from 1.0 to 0.0); hide
        // slides it back down (0.0 to 1.0); both last 500 ms.
        mShowAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        mShowAnimation.setDuration(500);
        mHideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        mHideAnimation.setDuration(500);
        mShadowView.setOnClickListener(this);
        mBatchBuy20Layout.setOnClickListener(this);
        mBatchBuy50Layout.setOnClickListener(this);
        mBatchBuy100Layout.setOnClickListener(this);
        mBatchBuyChooseLayout.setOnClickListener(this);

        Intent paramIntent = getIntent();
        // Both extras are read before initWebView, which loads url; the helpers rely on bookId
        // later.
        url = paramIntent.getStringExtra("url");
        bookId = paramIntent.getStringExtra("bookId");
        mLoadingDialog = LoadingDialog.newInstance(new Bundle());

        // The stack must exist before initWebView, which pushes the first view onto it.
        mWebViewStack = new LinkedList<ProgressWebView>();

        initWebView(progressWebView, url);
        // Cookies from the API client are copied into the web view after the first load has
        // started.
        ApiClient.syncWebViewCookies();
    }

    @Override
    protected void onDestroy() {
        // Stops loading, clears form data and history, then destroys the layout's web view.
        mWebView.stopLoading();
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Only the visible page is paused.
        mWebViewStack.getLast().onPause();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        Logger.debug(TAG, "onRestart() webvew reload");
        ProgressWebView av = mWebViewStack.getLast();
        // Returning from stop resyncs cookies, waits 500 ms, reloads the top page and drops cached
        // batch data.
        ApiClient.syncWebViewCookies();
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        av.reload();
        mBatchChapter = null;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Resumes the top page, resyncs cookies and waits 500 ms on the calling thread before
        // reloading it.
        mWebViewStack.getLast().onResume();
        ApiClient.syncWebViewCookies();
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWebViewStack.getLast().reload();
        super.onResume();
    }
}
