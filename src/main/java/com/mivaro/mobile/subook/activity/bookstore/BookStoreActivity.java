package com.mivaro.mobile.subook.activity.bookstore;

import android.content.Context;
import android.content.Intent;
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
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginTask;
import com.mivaro.mobile.subook.config.Consts;
import com.mivaro.mobile.subook.data.BatchResult;
import com.mivaro.mobile.subook.data.BookInfo;
import com.mivaro.mobile.subook.data.batch.BatchChapter;
import com.mivaro.mobile.subook.data.batch.BatchChapterInfo;
import com.mivaro.mobile.subook.db.dao.BookshelfDao;
import com.mivaro.mobile.subook.db.model.Bookshelf;
import com.mivaro.mobile.subook.db.model.BookshelfFlag;
import com.mivaro.mobile.subook.db.model.BookshelfItem;
import com.mivaro.mobile.subook.db.model.BookshelfStatus;
import com.mivaro.mobile.subook.db.model.Complete;
import com.mivaro.mobile.subook.db.model.ContentType;
import com.mivaro.mobile.subook.logic.manager.BookDownloadManager;
import com.mivaro.mobile.subook.logic.manager.BookshelfManager;
import com.mivaro.mobile.subook.logic.manager.User;
import com.mivaro.mobile.subook.utils.BookFileUtil;
import com.mivaro.mobile.subook.utils.DateUtil;
import com.mivaro.mobile.subook.utils.LogUtil;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.authenticator.AuthTokenParam;
import com.mivaro.mobile.subook.utils.crypto.TripleDesUtil;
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

    static final String TAG = BookStoreActivity.class.getSimpleName();

    private String url;
    BookInfo mBookInfo;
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

    LoadingDialog mLoadingDialog = null;

    BatchChapter mBatchChapter;

    FrameLayout mBookstoreContainer;
    ProgressWebView mWebView;

    LinkedList<ProgressWebView> mWebViewStack;
    User mUser;
    private AsyncTask<Void, Void, BatchResult> mDownloadTask;
    String mPendingTitle;
    boolean isLoginFlag = false;
    String bookId = null;
    boolean mIsLoggingIn = false;

    boolean needReload = true;
    String sourceUrl = null;

    /**
     * 构建书架数
     */
    private static Bookshelf buildBookshelfItem(String buyId, long bookId, BookInfo bookInfo) {
        Bookshelf bookshelf = new Bookshelf();
        bookshelf.setBuyId(buyId);
        bookshelf.setBookId(Long.valueOf(bookId));
        BookshelfItem bookDetail = new BookshelfItem();
        bookDetail.setBookId(Long.valueOf(bookId));
        bookDetail.setBookName(bookInfo.getBookName());
        bookDetail.setCover(bookInfo.getCover());
        bookDetail.setTitle(bookInfo.getTitle());
        bookDetail.setPrice(Float.valueOf(bookInfo.getPrice()));
        if ("snbooktrialread".equals(bookInfo.getAction())) {
            bookDetail.setFilePath(bookInfo.getFilePath());
            bookDetail.setSerialState(bookInfo.getSerialState());
            bookshelf.setStatus(BookshelfStatus.ONLINE.code);
            bookshelf.setActionFlag(BookshelfFlag.TRIAL.code);
            bookDetail.setContentType(ContentType.SU.code);
        } else if ("snbookdownload".equals(bookInfo.getAction())) {
            bookshelf.setStatus(BookshelfStatus.DOWNLOAD.code);
            // The content type of a download is taken from the download URL. EPUB is marked
            // complete with no pending action, while any other type is flagged ADD.
            int contentType = BookFileUtil.getFileType(bookInfo.getDownloadUrl());
            bookDetail.setContentType(contentType);
            if (bookDetail.getContentType() == ContentType.EPUB.code) {
                bookDetail.setSerialState(Complete.OVER.code);
                bookshelf.setActionFlag(BookshelfFlag.NO_ACTION.code);
            } else {
                bookshelf.setActionFlag(BookshelfFlag.ADD.code);
            }
        } else if ("snbookchapterlist".equalsIgnoreCase(bookInfo.getAction())) {
            bookDetail.setFilePath(bookInfo.getFilePath());
            bookshelf.setStatus(BookshelfStatus.ONLINE.code);
            bookshelf.setActionFlag(BookshelfFlag.TRIAL.code);
            bookDetail.setFilePath(bookInfo.getFilePath());
            bookDetail.setSerialState(bookInfo.getSerialState());
            bookDetail.setContentType(bookInfo.getContentType());
        } else if ("snbookaddshelf".equalsIgnoreCase(bookInfo.getAction())) {
            bookDetail.setFilePath(bookInfo.getFilePath());
            bookDetail.setSerialState(bookInfo.getSerialState());
            bookshelf.setStatus(BookshelfStatus.ONLINE.code);
            bookshelf.setActionFlag(BookshelfFlag.ADD.code);
            bookDetail.setContentType(bookInfo.getContentType());
        }
        // The shelf row copies its content type from the item, so every branch above must set the
        // item's type first.
        bookshelf.setContentType(bookDetail.getContentType());
        bookshelf.setDownloadUrl(bookInfo.getDownloadUrl());
        bookshelf.setUpdateTime(System.currentTimeMillis());
        bookshelf.setItem(bookDetail);
        return bookshelf;
    }

    private void openPageActivity(Context context, Bookshelf bookshelf) {
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra("subook", bookshelf);
        startActivity(intent);
    }

    /**
     * The animation is started before the visibility change, so the same call both shows and hides
     * the view.
     */
    private void toggleView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.startAnimation(mHideAnimation);
            view.setVisibility(View.GONE);
        } else {
            view.startAnimation(mShowAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    // 在给定的webview中加载url
    static void loadInWebView(BookStoreActivity activity, ProgressWebView webView, String url) {
        activity.initWebView(webView, url);
    }

    /**
     * 分章节购买
     */
    private void buyBatchChapters(BatchChapterInfo chapters) {
        final Intent intent = new Intent(this, PaymentActivity.class);
        String bookId = this.bookId;
        intent.putExtra("bookId", bookId);
        // The chapter numbers are consecutive from the start chapter; for example, start 11 with
        // count 3 gives [11, 12, 13]. A count of 0 gives an empty array.
        int chapterNo = chapters.getStartChapter();
        int chapterCount = chapters.getChapterCount();
        int[] chaptersNo = new int[chapterCount];
        for (int i = 0; i < chapterCount; i++) {
            chaptersNo[i] = chapterNo + i;
        }
        intent.putExtra("url", Consts.URL_HOST + "bookstore3/order/chapter/buy.page?" + "bookId=" + bookId
                + "&chapNoArr=" + "&chapterNo=" + chapterNo + "&chapterCount=" + chapterCount);
        intent.putExtra("chaptersNo", chaptersNo);
        // Request code 200 is shared by all purchase and chapter screens; onActivityResult reloads
        // the page for any request code.
        startActivityForResult(intent, 200);
    }

    private void initWebView(ProgressWebView webView, String url) {
        LogUtil.d(TAG, "initWebView " + url);
        webView.setInitialScale(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);

        webView.setWebViewClient(new BookStoreWebViewClient(this, webView));

        webView.setWebChromeClient(new BookStoreChromeClient(this, webView));

        webView.setPageListener(new BookStorePageListener(this));

        // The cookie lookup is only used for the debug log line below.
        String ret = CookieManager.getInstance().getCookie(Consts.URL_HOST + url);
        boolean isAccept = CookieManager.getInstance().acceptCookie();
        LogUtil.d(TAG, "hasCookie=" + !TextUtils.isEmpty(ret) + ",acceptCookie=" + isAccept);
        // Each initialized web view is pushed onto the stack, and the last one is treated as the
        // visible page by back navigation and by the pause and resume handlers.
        mWebViewStack.addLast(webView);
        webView.loadUrl(url);
        LogUtil.d(TAG, "current progresswebview index =" + mWebViewStack.size());
    }

    // 加入书架
    static boolean addToBookshelf(BookStoreActivity activity, BookInfo bookInfo, BookshelfManager dao, String buyId) {
        // bookId must hold a numeric string; Long.valueOf throws on null or non-numeric text.
        Bookshelf bookshelf = BookshelfManager.find(buyId, Long.valueOf(activity.bookId).longValue());
        if (bookshelf == null) {
            if (dao.add(buildBookshelfItem(buyId, Long.valueOf(activity.bookId).longValue(), bookInfo), true)) {
                ToastUtil.show(R.string.add_succeed);
            }
        } else {
            // An entry that is not deleted stays as it is unless it is a trial; a trial is
            // promoted to NO_ACTION only while the cloud-book limit is not reached.
            if (bookshelf.getActionFlag() != BookshelfFlag.DELETE.code) {
                if (bookshelf.getActionFlag() == BookshelfFlag.TRIAL.code) {
                    int overCount = BookshelfManager.getOverLimitCount(bookshelf.getBuyId());
                    // Any non-negative count blocks the add; the toast shows the count plus one,
                    // so a count of 0 is shown as 1.
                    if (overCount >= 0) {
                        ToastUtil.show(new StringBuffer("\u60a8\u7684\u4e66\u67b6\u4e2d\u4e91\u7aef\u4e66\u7c4d\u5df2\u8d85\u51fa")
                                .append(overCount + 1).append("\u672c\uff0c\u8bf7\u5220\u9664\u540e\u6dfb\u52a0").toString());
                        return false;
                    }
                    bookshelf.setActionFlag(BookshelfFlag.NO_ACTION.code);
                }
            } else {
                // A deleted entry is brought back by clearing its flag to NO_ACTION.
                bookshelf.setActionFlag(BookshelfFlag.NO_ACTION.code);
            }
            bookshelf.setUpdateTime(System.currentTimeMillis());
            BookshelfDao.getInstance().update(bookshelf);
            ToastUtil.show(R.string.add_succeed);
        }
        return true;
    }

    static boolean buyBook(BookStoreActivity activity, BookInfo bookInfo, User user) {
        return activity.handleBookBuy(bookInfo, user);
    }

    static boolean downloadBook(BookStoreActivity activity, BookInfo bookInfo, User user,
                                BookDownloadManager downloadManager, BookshelfManager dao, String buyId) {
        return activity.handleDownload(bookInfo, user, downloadManager, dao, buyId);
    }

    static boolean trialRead(BookStoreActivity activity, BookInfo bookInfo, String buyId) {
        return activity.trialRead2(bookInfo, buyId);
    }

    /**
     * Serial state 1 leads to chapter batch purchase, using the cached batch info when present;
     * state 2 buys the whole book; any other state does nothing. A logged-out user is sent to
     * login first.
     */
    private boolean handleBookBuy(BookInfo bookInfo, User user) {
        if (!user.isLogin()) {
            checkLogin(null);
            return true;
        }
        if (bookInfo.getSerialState() == 1) {
            if (mBatchChapter == null) {
                // Batch info is fetched asynchronously on the first request; the cache is cleared
                // on reload, restart and activity result, so the next request fetches again.
                GetBatchTask task = new GetBatchTask(this);
                task.execute();
            } else {
                showBatchMenu();
            }
        } else if (bookInfo.getSerialState() == 2) {
            String bookId = this.bookId;
            Intent intent = new Intent(this, PaymentActivity.class);
            intent.putExtra("url", Consts.URL_HOST + "bookstore3/order/book/buy.page?" + "bookId=" + bookId);
            intent.putExtra("bookId", bookId);
            this.startActivityForResult(intent, 200);
        }
        return true;
    }

    private boolean handleDownload(BookInfo bookInfo, User user, BookDownloadManager downloadManager, BookshelfManager dao,
                                   String buyId) {
        if (TextUtils.isEmpty(bookInfo.getDownloadUrl())) {
            ToastUtil.show(R.string.download_url_error);
        } else {
            LogUtil.d(TAG, "downloadUrl=" + bookInfo.getDownloadUrl());
            long bookId = Long.valueOf(this.bookId);

            Bookshelf bookshelf = BookshelfManager.find(buyId, bookId);
            if (bookshelf != null) {
                boolean needDownLoad = false;
                int downloadType = BookFileUtil.getFileType(bookInfo.getDownloadUrl());
                LogUtil.d(TAG, new StringBuffer("exsit file type → ").append(bookshelf.getContentType()).append(" ; download file type → ").append(downloadType)
                        .toString());
                if (bookshelf.getContentType() == ContentType.EPUB.code) {
                    boolean hasDownloaded = false;
                    if (downloadType == ContentType.EPUB.code) {
                        if (BookFileUtil.isDownloaded(bookshelf, downloadManager)) {
                            hasDownloaded = true;
                        }
                    } else if (downloadType == ContentType.SUE.code) {
                        String filePath = downloadManager.getFilePath(bookshelf.getDownloadUrl());
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists()) file.delete();
                        }
                        bookshelf.setActionFlag(BookshelfFlag.ADD.code);
                    }
                    // An already downloaded copy is opened directly, and no statistics event or
                    // new download is recorded.
                    if (hasDownloaded) {
                        openPageActivity(this, bookshelf);
                        return true;
                    }
                } else if (bookshelf.getContentType() == ContentType.SUE.code) {
                    boolean hasDownloaded = false;
                    if (BookFileUtil.isDownloaded(bookshelf, downloadManager)) {
                        hasDownloaded = true;
                    }
                    if (hasDownloaded) {
                        openPageActivity(this, bookshelf);
                        return true;
                    }
                } else if (bookshelf.getContentType() == ContentType.SU.code) {
                    // A SU entry upgrades to a fresh download only when the server now offers a
                    // SUE file and the entry is not a RECOMMEND one; RECOMMEND entries fall
                    // through to the in-place update below.
                    if (downloadType == ContentType.SUE.code && bookshelf.getStatus() != BookshelfStatus.RECOMMEND.code) {
                        needDownLoad = true;
                    } else {
                        if (downloadType == ContentType.SU.code) {
                            if (BookFileUtil.isDownloaded(bookshelf, downloadManager)) {
                                ToastUtil.show(getString(R.string.bookshelves_exist_book));
                                return true;
                            }
                        }
                    }
                }

                // EPUB downloads need no login; every other file type requires a logged-in user
                // before the shelf entry changes or a download starts.
                if (downloadType != ContentType.EPUB.code) {
                    if (!user.isLogin()) {
                        checkLogin(null);
                        return true;
                    }
                }
                // For RECOMMEND entries the flag is rewritten before saving: NO_ACTION only when a
                // SUE entry is being replaced by an EPUB download, otherwise ADD.
                if (bookshelf.getStatus() == BookshelfStatus.RECOMMEND.code) {
                    if (bookshelf.getContentType() == ContentType.SUE.code && (downloadType == ContentType.EPUB.code)) {
                        bookshelf.setActionFlag(BookshelfFlag.NO_ACTION.code);
                    } else {
                        bookshelf.setActionFlag(BookshelfFlag.ADD.code);
                    }
                }
                if (needDownLoad) {
                    Bookshelf info = buildBookshelfItem(buyId, bookId, bookInfo);
                    // Only one download task runs at a time; a second request while the first is
                    // still RUNNING shows a toast naming the book instead of queuing another task.
                    if (mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        ToastUtil.show(R.string.in_downloading, new Object[]{info.getItem().getBookName()});
                        return true;
                    }
                    mDownloadTask = new DownloadTask(this, info);
                    mDownloadTask.execute();
                    return true;
                } else {
                    bookshelf.setStatus(BookshelfStatus.DOWNLOAD.code);
                    bookshelf.setContentType(downloadType);
                    bookshelf.getItem().setContentType(downloadType);
                    bookshelf.setDownloadUrl(bookInfo.getDownloadUrl());
                    bookshelf.getItem().setFilePath(downloadManager.getFilePath(bookInfo.getDownloadUrl()));
                    bookshelf.getItem().setPrice(Float.valueOf(bookInfo.getPrice()));
                    bookshelf.setUpdateTime(System.currentTimeMillis());
                    BookshelfDao.getInstance().update(bookshelf);
                }
            } else {
                bookshelf = buildBookshelfItem(buyId, bookId, bookInfo);
                String filePath = downloadManager.getFilePath(bookshelf.getDownloadUrl());
                bookshelf.getItem().setFilePath(filePath);
                if (bookshelf.getContentType() != ContentType.EPUB.code) {
                    if (!user.isLogin()) {
                        LogUtil.d(TAG, "filetype = " + bookshelf.getContentType());
                        checkLogin(null);
                        return true;
                    }
                }
                // Only ADD-flagged entries go through the manager's add path; if that add fails,
                // nothing further happens and no download starts.
                if (bookshelf.getActionFlag() == BookshelfFlag.ADD.code) {
                    if (!dao.add(bookshelf, true)) return true;
                } else {
                    BookshelfManager.save(bookshelf, false);
                }
            }

            // The price must parse as a number here; a price of zero or less counts as type 1 and
            // anything higher as type 2.
            double price = Double.parseDouble(bookInfo.getPrice());
            String priceType = "2";
            if (price <= 0) {
                priceType = "1";
            }
            StringBuffer sb = new StringBuffer();
            // The event value is four fields joined by "$@$" in the same order as the key names
            // below; operation type 1 marks a download.
            sb.append(DateUtil.getCurrentTime()).append("$@$").append(bookId).append("$@$")
                    .append(priceType).append("$@$").append("1");
            StatisticsProcessor.setCustomEvent(
                    SNApplication.getInstance().getApplicationContext(),
                    "CustomEventCollection",
                    "operationTime$@$bookID$@$priceType$@$operationType",
                    sb.toString());

            downloadManager.startDownload(bookshelf.getDownloadUrl(), bookshelf.getItem().getBookName());
            return true;
        }
        return true;
    }

    private boolean trialRead2(BookInfo bookInfo, String buyId) {
        long bookId = Long.valueOf(this.bookId);
        Bookshelf bookshelf = BookshelfManager.find(buyId, bookId);
        if (bookshelf == null) {
            LogUtil.d(TAG, "trialRead() bookshelf == null");
            bookshelf = buildBookshelfItem(buyId, bookId, bookInfo);
            BookshelfManager.save(bookshelf, false);
        } else {
            LogUtil.d(TAG, "trialRead() actionFlag = " + bookshelf.getActionFlag());
            int progress = BookDownloadManager.getProgress(bookshelf.getDownloadUrl());
            // A progress value from 0 to 100 means a download is in progress, so the reader is not
            // opened while the file may still be written.
            if (progress >= 0 && progress <= 100) {
                ToastUtil.show(R.string.in_downloading, new Object[]{bookshelf.getItem().getBookName()});
                return true;
            }
            // A previously deleted entry is restored as a trial and its reading progress and
            // position are reset to 0, so reading starts from the beginning.
            if (bookshelf.getActionFlag() == BookshelfFlag.DELETE.code) {
                bookshelf.setActionFlag(BookshelfFlag.TRIAL.code);
                bookshelf.setReadProgress(0);
                bookshelf.setReadPosition(0L);
            }
            bookshelf.getItem().setFilePath(bookInfo.getFilePath());
            bookshelf.getItem().setSerialState(bookInfo.getSerialState());
            bookshelf.getItem().setPrice(Float.valueOf(bookInfo.getPrice()));
            bookshelf.setUpdateTime(System.currentTimeMillis());
            BookshelfDao.getInstance().update(bookshelf);
        }

        // Unlike the download path, an unparsable price is ignored here and stays 0, so it is
        // reported as price type 1.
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
        sb.append(DateUtil.getCurrentTime()).append("$@$").append(this.bookId).append("$@$")
                .append(priceType).append("$@$").append("2");
        StatisticsProcessor.setCustomEvent(
                SNApplication.getInstance().getApplicationContext(),
                "CustomEventCollection",
                "operationTime$@$bookID$@$priceType$@$operationType",
                sb.toString());

        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("subook", bookshelf);
        startActivity(intent);
        LogUtil.d(TAG, "go to pageActivity");
        return true;
    }

    // 登录类提示走登录流程，其余直接提示
    static void showTip(BookStoreActivity activity, BookInfo bookInfo) {
        // Only the "login" type starts the login flow; every other type, including "comment", just
        // shows the message.
        if (!"comment".equals(bookInfo.getType()) && "login".equals(bookInfo.getType())) {
            activity.checkLogin(bookInfo.getMessage());
        } else {
            ToastUtil.show(bookInfo.getMessage());
        }
    }

    // 打开章节列表
    static void openChapterList(BookStoreActivity activity, BookInfo bookInfo, String buyId) {
        Bookshelf bookshelf = BookshelfManager.find(buyId, Long.valueOf(activity.bookId).longValue());
        if (bookshelf == null) {
            bookshelf = buildBookshelfItem(buyId, Long.valueOf(activity.bookId).longValue(), bookInfo);
            BookshelfManager.save(bookshelf, false);
        } else {
            if (bookshelf.getActionFlag() == BookshelfFlag.DELETE.code) {
                bookshelf.setActionFlag(BookshelfFlag.TRIAL.code);
            }
            bookshelf.setUpdateTime(System.currentTimeMillis());
            BookshelfDao.getInstance().update(bookshelf);
        }
        Intent intent = new Intent(activity, ChapterBuyActivity.class);
        intent.putExtra("subook", bookshelf);
        activity.startActivityForResult(intent, 200);
    }

    // 打开书评
    static void openComment(BookStoreActivity activity, BookInfo bookInfo, String buyId) {
        // The lookup uses the book id from the info, while a newly built fallback entry uses the
        // activity's bookId.
        Bookshelf bookshelf = BookshelfManager.find(buyId, Long.valueOf(bookInfo.getBookId()).longValue());
        if (bookshelf == null) {
            bookshelf = new Bookshelf();
            bookshelf.setBuyId(buyId);
            bookshelf.setBookId(Long.valueOf(activity.bookId).longValue());
            BookshelfItem bookDetail = new BookshelfItem();
            bookDetail.setBookId(Long.valueOf(activity.bookId).longValue());
            bookDetail.setTitle(bookInfo.getTitle());
            bookshelf.setItem(bookDetail);
        }
        Intent intent = new Intent(activity, BookCommentActivity.class);
        intent.putExtra("book", bookshelf.getBook());
        LogUtil.d(TAG, "title=" + bookInfo.getTitle());
        activity.startActivity(intent);
    }

    /**
     * With auto login and stored credentials, this logs in in the background, at most once at a
     * time because of mIsLoggingIn. Without stored credentials or auto login, it opens the login
     * screen. The optional message is shown before either path.
     */
    final void checkLogin(String loginDesc) {
        User user = (User) SNApplication.getInstance().getService("user");
        if (user.isAutoLogin()) {
            String userName = user.getAccount().getUserName();
            String password = user.getAccount().getPassword();
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                try {
                    LogUtil.d(TAG, "login onLogining=" + mIsLoggingIn);
                    if (!mIsLoggingIn) {
                        if (!TextUtils.isEmpty(loginDesc)) ToastUtil.show(loginDesc);
                        mIsLoggingIn = true;
                        String tripleDesPW = TripleDesUtil.encrypt(userName, password);
                        AuthTokenParam authTokenPara = new AuthTokenParam(userName, tripleDesPW, "", "");
                        LoginTask loginTask = new LoginTask(new LoginCallback(this));
                        loginTask.execute(new AuthTokenParam[]{authTokenPara});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while starting the login clears the guard, so a later call can try
                    // again.
                    mIsLoggingIn = false;
                }
            } else {
                if (!TextUtils.isEmpty(loginDesc)) ToastUtil.show(loginDesc);
                startLoginActivity();
            }
        } else {
            if (!TextUtils.isEmpty(loginDesc)) ToastUtil.show(loginDesc);
            startLoginActivity();
        }
    }

    final void showBatchMenu() {
        if (mBatchChapter == null) {
            Log.e(TAG, "generateBatchMenu mBatchChapter is Null");
            return;
        }
        ArrayList<BatchChapterInfo> bcis = mBatchChapter.getBatchList();
        // With no preset batches the menu is skipped and the chapter chooser opens directly.
        if (bcis == null || bcis.size() == 0) {
            openBatchChooser();
            return;
        }

        // All preset rows are hidden first; only batches of exactly 20, 50 or 100 chapters are
        // shown, and other counts are ignored. Each shown row carries its batch in the view tag
        // for the click handler.
        mBatchBuy20Layout.setVisibility(View.GONE);
        mBatchBuy50Layout.setVisibility(View.GONE);
        mBatchBuy100Layout.setVisibility(View.GONE);

        for (int i = 0; i < bcis.size(); i++) {
            BatchChapterInfo bci = bcis.get(i);
            int chapterBilledCount = bci.getChapterCount();
            int discountPercent = bci.getDiscountPercent();
            double discountPrice = bci.getPrice();
            String label = getString(R.string.batch_buy_item_lable,
                    String.valueOf(chapterBilledCount), String.valueOf(discountPercent), String.valueOf(discountPrice));
            if (chapterBilledCount == 20) {
                mBatchBuy20Label.setText(label);
                mBatchBuy20Layout.setVisibility(View.VISIBLE);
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
        // The discount is shown both as a whole percent and as its raw value; for example, 0.85
        // gives 85.
        mBatchBuyChooseLabel.setText(getString(R.string.buy_manual,
                (int) (mBatchChapter.getDiscount() * 100), mBatchChapter.getDiscount()));
        mShadowView.setVisibility(View.VISIBLE);
        toggleView(mBatchMenu);
    }

    final void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Always returns false, which lets the login callback clear the guard and report a result in
     * one expression.
     */
    static boolean resetLoggingIn(BookStoreActivity activity) {
        activity.mIsLoggingIn = false;
        return false;
    }

    static boolean markLoginFlag(BookStoreActivity activity) {
        activity.isLoginFlag = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After any child screen returns, prefetched data is refreshed and the page reloaded, and
        // the cached batch info is dropped because a purchase may have changed it.
        PrefetchManager.getInstance().refresh();
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWebView.reload();
        mBatchChapter = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideBatchMenu() {
        mShadowView.setVisibility(View.GONE);
        toggleView(mBatchMenu);
    }

    private void openBatchChooser() {
        new GetChaptersTask(this).execute();
    }

    /**
     * Back closes an open batch menu first. A task-root screen returns to the main activity.
     * Otherwise the top web view is popped, and the activity finishes only when one view is left.
     */
    final void goBack() {
        if (mBatchMenu.getVisibility() == View.VISIBLE) {
            hideBatchMenu();
        } else {
            if (isTaskRoot()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                ProgressWebView av = mWebViewStack.getLast();
                LogUtil.d(TAG, "size=" + mWebViewStack.size());
                if (mWebViewStack.size() > 1) {
                    mBookstoreContainer.removeView(av);
                    mWebViewStack.removeLast();
                    String tempUrlString = mWebViewStack.getLast().getOriginalUrl();

                    String url = "http://bookstore.example/m/v3/mission/sign.page";
                    // Returning to the sign page forces a reload, so the page under the popped
                    // view shows current state.
                    if (url.equalsIgnoreCase(tempUrlString)) {
                        mWebViewStack.getLast().reload();
                    }
                    needReload = true;
                    mWebViewStack.getLast().resumeWebView();
                    mWebViewStack.getLast().requestFocus();
                    LogUtil.d(TAG, "remove");
                } else {
                    LogUtil.d(TAG, "finish");
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        // Each preset row hides the menu before starting a purchase with the batch stored in its
        // tag.
        switch (v.getId()) {
            case R.id.iv_shadow:
                hideBatchMenu();
                break;
            case R.id.batch_buy_20_layout:
                hideBatchMenu();
                buyBatchChapters((BatchChapterInfo) mBatchBuy20Layout.getTag());
                break;
            case R.id.batch_buy_50_layout:
                hideBatchMenu();
                buyBatchChapters((BatchChapterInfo) mBatchBuy50Layout.getTag());
                break;
            case R.id.batch_buy_100_layout:
                hideBatchMenu();
                buyBatchChapters((BatchChapterInfo) mBatchBuy100Layout.getTag());
                break;
            case R.id.batch_buy_choose_layout:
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
        mUser = (User) SNApplication.getInstance().getService("user");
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
        mWebView = progressWebView;

        // The menu slides up from one full height below its position to show, and slides back down
        // the same distance to hide, each over 500 ms.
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
        url = paramIntent.getStringExtra("url");
        bookId = paramIntent.getStringExtra("bookId");
        mLoadingDialog = LoadingDialog.newInstance(new Bundle());

        // The stack must exist before initWebView, which pushes onto it.
        mWebViewStack = new LinkedList<ProgressWebView>();

        initWebView(progressWebView, url);
        PrefetchManager.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        // Only the first web view is torn down here.
        mWebView.stopLoading();
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // onPause, onRestart and onResume act on the top of the stack, which onCreate always
        // fills, so the stack is never empty while the activity runs.
        mWebViewStack.getLast().pauseWebView();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        LogUtil.d(TAG, "onRestart() webvew reload");
        ProgressWebView av = mWebViewStack.getLast();
        PrefetchManager.getInstance().refresh();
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
        mWebViewStack.getLast().resumeWebView();
        PrefetchManager.getInstance().refresh();
        try {
            TimeUnit.MILLISECONDS.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWebViewStack.getLast().reload();
        super.onResume();
    }
}
