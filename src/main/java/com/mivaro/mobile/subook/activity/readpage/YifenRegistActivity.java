/*
 * Activity shown when a book's free reading ends. It shows a tip line and one action button whose
 * purpose is kept in the button's tag: 1 downloads the whole book, 3 shares it and 5 buys it.
 * onCreate reads the book and flags from the intent, then setupView either shows the share state
 * or calls loadContent, which needs login and network before it runs BookPurchaseTask. Login
 * (512), share (202) and payment (1024) results come back through onActivityResult. The activity
 * reports a dealResult of 2, 3 or 4 to its caller, depending on how it closes.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.payment.SNPaymentWebActivity;
import com.mivaro.mobile.subook.activity.usercenter.LoginActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.FloatDialog;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.statistics.StatisticsProcessor;

public class YifenRegistActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Registered in setupView for the book-exit action and unregistered in onDestroy.
     */
    RefreshBookshelfReceiver bookExitReceiver;//书架书下架通知广播
    ShelfBook book;
    LinearLayout loadingLayout;//加载布局
    /**
     * Set in onCreate from the book's file type. It decides the button text, whether closing sets
     * a result, and what a finished purchase leads to.
     */
    boolean isEpub = false;
    /**
     * Touch-down and touch-up x positions, used by onTouchEvent to detect a right swipe.
     */
    int downX = 0;
    int upX = 0;
    /**
     * The download-all click downloads only when this is non-null.
     */
    String pendingChapterId = null;

    /**
     * Read from the forceShareFlag extra. A value of 1 shows the share state, and the tag-5 click
     * closes with dealResult 2 only when this is 0.
     */
    int shareFlag = 0;

    private TextView titleView;
    private TextView tipView;
    private TextView actionButton;
    private BookshelfManager bookshelf;
    private DownloadManager downloadManager;
    private UserManager userAccount;
    //是否连载书
    private boolean serialOver = false;
    //是否一键购买过
    private boolean purchased = false;
    private SharedPreferences prefs;
    /**
     * Saved preference that, together with the user's remote data, selects the half-price buy text
     * in showSerialBuy.
     */
    private boolean yifenAuth = false;
    private LocalBroadcastManager broadcastManager;
    boolean fromShelf = false;
    /**
     * Created with the activity and registered with the local broadcast manager in setupView.
     */
    private BroadcastReceiver localReceiver = new LocalBookReceiver(YifenRegistActivity.this);

    /**
     * Queues the book for download. If the held book belongs to a different user than the one
     * logged in, the current user's copy is looked up: a SUE-type copy stops here, any other copy
     * is downloaded again, and a missing copy becomes a new shelf entry that uses chapterId as its
     * download URL and local path. If the user ids match, the held book is downloaded directly.
     * The id check reads this.book while a new entry is built on the argument; the only caller
     * shown passes this.book.
     */
    void downloadBook(ShelfBook book, String chapterId) {
        bookshelf = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
        downloadManager = (DownloadManager) SNApplication.getInstance().getManager("download");
        UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
        // 找到书籍的维一id(用户id与图书id的组合)
        if (!TextUtils.equals(this.book.getUserId(), userManager.getUserId())) {
            ShelfBook existedBook = BookshelfManager.findBookById(
                    userManager.getUserId(), this.book.getBookId());
            if (existedBook != null) {
                if (existedBook.getFileType() == FileType.SUE.code) {
                    return;
                } else {
                    bookshelf.downloadBook(existedBook, chapterId, false);
                }
            } else {
                // 书架里面没有，则新建一条书记录
                book.setUserId(userManager.getUserId());
                // A new entry is marked as added, download-type and 0 percent read.
                book.setActionFlag(ActionFlag.ADD.code);
                book.setReadType(ReadType.DOWNLOAD.code);
                book.setFileType(BookFileUtils
                        .getBookFormat(chapterId));
                book.getBook().setFileType(book.getFileType());
                book.setReadPercent(0);
                book.setDownloadUrl(chapterId);
                book.setReadTime(System.currentTimeMillis());
                book.getBook().setLocalPath(
                        downloadManager
                                .getFullPath(chapterId));
                // A failed add returns before the toast, the statistics event and the file
                // download.
                if (!bookshelf.addBookAndStart(book, true))
                    return;// 添加书籍没成功
                ToastUtil.showToastRes(R.string.add_succeed);
            }
        } else {
            bookshelf.downloadBook(book, chapterId, true);
        }
        // The id and title are joined with "$@$" to match the order of the "bookId$@$bookName"
        // key.
        StatisticsProcessor.setCustomEvent("info_download", "bookId$@$bookName", book.getBookId() + "$@$" + book.getBook().getTitle());
        downloadManager.download(chapterId, book.getBook().getTitle(), false);
    }

    /**
     * Without login, it hides the loading view and opens LoginActivity with request 512. Without
     * network, it shows the no-network view. Otherwise it runs BookPurchaseTask. With show set, it
     * first shows the loading state, unless the intent has all three of sameChapterIndex,
     * mTempChapter and isAutoPay; in that case it shows the serial-buy state and skips the task.
     */
    void loadContent(boolean show) {
        if (userAccount.isActive()) {
            if (DeviceUtils.isNetworkAvailable(YifenRegistActivity.this)) {
                if (show) {
                    if (!getIntent().hasExtra("sameChapterIndex")
                            || !getIntent().hasExtra("mTempChapter")
                            || !getIntent().hasExtra("isAutoPay")) {
                        loadingLayout.setVisibility(View.VISIBLE);
                        showLoading(loadingLayout);
                        tipView.setVisibility(View.INVISIBLE);
                        actionButton.setVisibility(View.INVISIBLE);
                    } else {
                        showSerialBuy();
                        return;
                    }
                }
                BookPurchaseTask paymentTask = new BookPurchaseTask(YifenRegistActivity.this, book, show);
                paymentTask.execute();
            } else {
                showNoNetworkError(loadingLayout, YifenRegistActivity.this);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 512);
        }
    }

    private void setupView(boolean flag) {
        // loadingLayout must be found here, before loadContent runs, because loadContent may show
        // or hide it.
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        titleView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        if (flag) {
            showForceShareDialog();
        } else {
            loadContent(true);
        }
        // Receivers are registered after the initial state is chosen, and onDestroy unregisters
        // them.
        bookExitReceiver = new RefreshBookshelfReceiver(
                this);// 书籍下架广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
        registerReceiver(bookExitReceiver, intentFilter);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.mivaro.mobile.subook.localbroadcast");
        broadcastManager.registerReceiver(localReceiver, intentFilter1);
    }

    /**
     * The forced-share state: the free chapters are over and sharing opens the rest.
     */
    final void showForceShareDialog() {
        tipView.setText(getString(R.string.readpage_yifen_regist_free_read_over));
        // epub书籍和txt书籍的文字判断
        if (isEpub) {
            actionButton.setText(R.string.bookstore_bookdetails_force_share_download);
        } else {
            actionButton
                    .setText(R.string.readpage_yifen_regist_txt2_free_aftershare);
        }
        // Tag 3 sends the next button click to sharing.
        actionButton.setTag(3);
    }

    final void showDownloadAll() {
        tipView.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.readpage_yifen_regist_download_all);
        // Tag 1 sends the next button click to the download-all path.
        actionButton.setTag(1);
    }

    /**
     * Both branches set tag 5; only the texts differ, chosen by remote data or the saved flag.
     */
    final void showSerialBuy() {
        tipView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        if (userAccount.hasRemoteData() || yifenAuth) {
            tipView.setText(R.string.readpage_yifen_regist_serial_txt2);
            actionButton
                    .setText(R.string.bookstore_bookdetails_half_price_buy);
            actionButton.setTag(5);
        } else {
            tipView.setText(getString(R.string.readpage_yifen_regist_serial_txt));
            actionButton.setText(R.string.btn_buy1);
            actionButton.setTag(5);
        }
    }

    /**
     * Only non-EPUB books return RESULT_OK with dealResult 3; an EPUB book closes without setting
     * a result.
     */
    private void finishWithResult() {
        Log.i("isFromEpub", "isFromEpub=" + isEpub);
        if (!isEpub) {
            setResult(RESULT_OK, getIntent().putExtra("dealResult", 3));
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts as a successful login; any other code from login closes the
        // activity. Share and payment count only on result code 100.
        switch (requestCode) {
            case 512:
                // 登录成功则重新加载相应的按钮
                if (resultCode == 1) {
                    loadContent(true);
                } else {
                    this.finish();
                }
                break;
            case 202:
                // 分享成功后返回
                if (resultCode == 100) {
                    finishWithResult();
                }
                break;
            case 1024:
                // 购买完成
                if (resultCode == 100) {
                    if (isEpub) {
                        showDownloadAll();
                    } else {
                        // Non-EPUB purchases return 100 with dealResult 4, while EPUB purchases
                        // stay open and offer the full download.
                        setResult(100, getIntent().putExtra(
                                "dealResult", 4));
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yifen_tx2:
                if ((Integer) actionButton.getTag() == 1) {
                    LayoutStatsUtils.reportClickNumber("", "201801", "");
                    // loadContent(false) runs before the network check, so on no network the error
                    // view is shown and then the toast.
                    loadContent(false);
                    if (!DeviceUtils.isNetworkAvailable(this)) {
                        ToastUtil.showToastRes(
                                R.string.readpage_yifen_regist_no_net);
                        return;
                    }
                    if (pendingChapterId != null) {
                        this.downloadBook(this.book, pendingChapterId);
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("to_bookshelf", true);
                        startActivity(intent);
                    }
                } else if ((Integer) actionButton.getTag() == 3) {
                    LayoutStatsUtils.reportClickNumber("", "201804", "");
                    ShareHelper helper = new ShareHelper();
                    helper.shareBook(YifenRegistActivity.this, book.getBook().getTitle(), book.getBook().getCoverUrl(), (int) book.getBook().getBookId());
                } else if ((Integer) actionButton.getTag() == 5) {
                    if (!isEpub&&book.getBook().getStatus() != BookStatus.OVER.code) {
                        if (getIntent().hasExtra("sameChapterIndex") && getIntent().hasExtra("mTempChapter")
                                && getIntent().hasExtra("isAutoPay")) {
                            // The dialog is for the chapter after mTempChapter. For example,
                            // mTempChapter 4 opens the buy dialog for chapter 5. A missing value
                            // defaults to 0, giving 1, which skips the dialog.
                            int chapterID = getIntent().getIntExtra("mTempChapter", 0);
                            int chapterID2 = chapterID + 1;
                            if (chapterID2 != 1) {
                                final BuyWayView chapterBuyDig = new BuyWayView(this, book, chapterID2);
                                final FloatDialog mBuyWayDialog = FloatDialog.showFloatDialog(getSupportFragmentManager(), chapterBuyDig, new BuyWayCallback(YifenRegistActivity.this), "buyway");
                                // The buy view is given the shown dialog instance through its
                                // callback.
                                chapterBuyDig.setCallback(new BuyWayDialogCallback(YifenRegistActivity.this, mBuyWayDialog));
                            }
                        } else {
                            // When shareFlag is not 0, this click does nothing.
                            if (shareFlag == 0) {
                                setResult(RESULT_OK, getIntent().putExtra("dealResult", 2));
                                finish();
                            }
                        }
                    } else {
                        // EPUB books, and books whose status is OVER, go to the whole-book payment
                        // page with request 1024.
                        Intent intent = new Intent(YifenRegistActivity.this, SNPaymentWebActivity.class);
                        intent.putExtra("url", EnvConfig.bookBuyUrl(String.valueOf(book.getBookId())));
                        intent.putExtra("bookId", String.valueOf(book.getBookId()));
                        startActivityForResult(intent, 1024);
                    }
                }
                break;
            // Retries the purchase check with the loading state shown.
            case R.id.reload_btn:
                loadContent(true);
                break;
            // Tapping the title closes the activity the same way as the back key.
            case R.id.bookNameTv:
                this.finishWithResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yifen_regist);
        userAccount = (UserManager) app.getManager("user");
        prefs = SNApplication.getInstance().getSharedPreferences(
                "snbooksp", Context.MODE_PRIVATE);
        // Read once here; later changes to the preference are not seen while the activity is open.
        yifenAuth = prefs.getBoolean("isYifenAuth", false);
        titleView = (TextView) findViewById(R.id.bookNameTv);

        titleView.setText(getIntent().getStringExtra("bookTitle"));
        tipView = (TextView) findViewById(R.id.yifen_tx1);
        actionButton = (TextView) findViewById(R.id.yifen_tx2);
        actionButton.setOnClickListener(this);
        titleView.setOnClickListener(this);

        titleView.setTypeface(app.defaultTypeface);// 默认字体加载
        tipView.setTypeface(app.bookTypeface);// UI设计字体加载

        book = (ShelfBook) getIntent().getSerializableExtra("bookshelf");
        purchased = SNApplication
                .getInstance()
                .getSharedPreferences("snbooksp", Context.MODE_PRIVATE)
                .getBoolean(String.valueOf(book.getBookId()), false);
        serialOver = getIntent().getBooleanExtra("overserial", false);

        if ((book.getBook().getStatus() == BookStatus.OVER.code)) {//连载书
            serialOver = true;
        } else {
            serialOver = false;
        }
        if (book != null) {
            if (book.getBook().getFileType() == FileType.EPUB.code) {
                isEpub = true;
            }
        }
        // A value of 1 shows the forced-share state; any other value, including a missing extra,
        // runs loadContent.
        shareFlag = getIntent().getIntExtra("forceShareFlag", 0);
        // 根据条件动态加载布局
        boolean flag = shareFlag == 1;
        setupView(flag);
        // Lets the window extend past the screen decorations.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks skip receivers that were never registered.
        if (bookExitReceiver != null)
            unregisterReceiver(bookExitReceiver);
        if (localReceiver != null && broadcastManager != null) {
            broadcastManager.unregisterReceiver(localReceiver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                // A right swipe of more than 100 px closes the activity, as back does. For
                // example, down at 50 and up at 200 gives 150, which closes it. Left swipes give
                // negative values and are ignored. A cancel event is checked the same way, and the
                // method always returns false.
                if ((upX - downX) > 100) {
                    this.finishWithResult();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                upX = (int) event.getX();
                if ((upX - downX) > 100) {
                    this.finishWithResult();
                }
                break;
        }
        return false;
    }
}
