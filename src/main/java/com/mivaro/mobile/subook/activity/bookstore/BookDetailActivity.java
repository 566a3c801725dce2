package com.mivaro.mobile.subook.activity.bookstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.dynamic.LoadState;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.usercenter.fragment.AutoLoginTask;
import com.mivaro.mobile.subook.activity.usercenter.fragment.LoginCallback;
import com.mivaro.mobile.subook.adapter.bookstore.RankDetailAdapter;
import com.mivaro.mobile.subook.adapter.bookstore2.BookCommentAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.book.BookDetail;
import com.mivaro.mobile.subook.book.BookDetailResponse;
import com.mivaro.mobile.subook.book.VideoInfo;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.BookLabel;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.BatchChapter;
import com.mivaro.mobile.subook.model.reader.BookComment;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.dialog.OnPositionSelectedListener;
import com.mivaro.mobile.subook.utils.view.MeasuredListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Native book detail: cover, intro, labels, read/buy/download buttons, similar books and the
 * paged reader critics. Opened with the extra "bookId" (push, messages, store lists).
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
    /** Tag of the middle button while it buys chapters of an online (SU) book instead of downloading. */
    static final String SU_DOWNLOAD_TAG = "su_download";

    String bookId;
    BookDetailResponse currentDetail;
    ApiResponse bookDetailResult;
    /** Details shown so far, newest on top; back steps through them before leaving. */
    final Stack<BookDetailResponse> detailStack = new Stack<BookDetailResponse>();
    boolean shouldReportView = true;
    boolean skipScrollReset;
    boolean criticsShown;
    boolean introNeedsMeasure = true;

    int criticsPage = 1;
    int criticsPageSize = 10;
    int pageIndex;
    ArrayList<BookComment> criticList;
    BookCommentAdapter criticsAdapter;
    MeasuredListView criticsListView;
    TextView criticsTabView;
    TextView criticsTabView1;
    View criticsTitleLayout;
    View footerView;

    LinearLayout rootLayout;
    LinearLayout errorLayout;
    private View contentLayout;
    private BottomScrollView scrollView;
    private ImageView coverView;
    private TextView titleView;
    private TextView authorView;
    private TextView priceView;
    TextView introShortText;
    TextView introLongText;
    TextView moreText;
    TextView praiseText;
    private LinearLayout labelLayout;
    private MeasuredListView similarListView;
    private RankDetailAdapter similarAdapter;
    private Button supportButton;
    private TextView videoLinkView;
    int movieSupportCount;

    Button centerButton;
    Button leftButton;
    Button middleButton;
    Button forceShareRightButton;
    View noYifenBtnLayout;
    View forceShareLayout;

    BatchChapter downloadTaskInfo;
    final OnPositionSelectedListener buyDialogListener = new ChapterPickListener(this);
    UserManager userManager;
    BookshelfManager bookshelfManager;
    DownloadManager downloadManager;

    TextView selectedTextView;
    ClipboardManager clipboardManager;
    private PopupWindow copyPopup;

    final Handler detailHandler = new BookDetailHandler(this);
    private final DownloadStateListener downloadListener = new DownloadProgressHandler(this);
    private final BroadcastReceiver readNowReceiver = new ReadNowReceiver(this);
    private final BroadcastReceiver localRefreshReceiver = new LocalRefreshReceiver(this);
    private final LoginCallback loginCallback = new BookDetailLoginCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        className = getResources().getString(R.string.activity_booksrore_details);
        String msgId = getIntent().getStringExtra("msgId");
        if (!TextUtils.isEmpty(msgId)) {
            Intent receipt = new Intent("com.mivaro.mobile.subook.PUSH_RECEIVER");
            receipt.putExtra("msgId", msgId);
            sendBroadcast(receipt);
        }
        bookId = getIntent().getStringExtra("bookId");
        userManager = (UserManager) app.getManager("user");
        bookshelfManager = (BookshelfManager) app.getManager("bookshelf");
        downloadManager = (DownloadManager) app.getManager("download");
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        rootLayout = (LinearLayout) findViewById(R.id.loadlayout);
        errorLayout = rootLayout;
        contentLayout = findViewById(R.id.bookdetail_content);
        scrollView = (BottomScrollView) findViewById(R.id.bookdetail_scrollview);
        scrollView.setThreshold(getResources().getDisplayMetrics().density);
        scrollView.setRefreshCallback(new BookDetailLoadMoreListener(this));
        scrollView.setLoadingCallback(new BookDetailAdVisibilityListener(this));
        coverView = (ImageView) findViewById(R.id.bookdetail_cover);
        titleView = (TextView) findViewById(R.id.bookdetail_title);
        authorView = (TextView) findViewById(R.id.bookdetail_author);
        priceView = (TextView) findViewById(R.id.bookdetail_price);
        introShortText = (TextView) findViewById(R.id.bookdetail_intro_short);
        introLongText = (TextView) findViewById(R.id.bookdetail_intro_long);
        View.OnLongClickListener copyListener = new BookDetailLongClickListener(this);
        introShortText.setOnLongClickListener(copyListener);
        introLongText.setOnLongClickListener(copyListener);
        moreText = (TextView) findViewById(R.id.bookdetail_intro_more);
        praiseText = (TextView) findViewById(R.id.bookdetail_praise);
        findViewById(R.id.bookdetail_praise_layout).setOnClickListener(this);
        labelLayout = (LinearLayout) findViewById(R.id.bookdetail_labels);
        supportButton = (Button) findViewById(R.id.bookstore_bookdetails_movie_support_btn);
        supportButton.setOnClickListener(new BookDetailDownloadClickListener(this));
        supportButton.setOnTouchListener(new SupportTouchListener(this));
        videoLinkView = (TextView) findViewById(R.id.bookdetail_video_link);

        centerButton = (Button) findViewById(R.id.bookdetail_btn_center);
        centerButton.setOnClickListener(this);
        centerButton.setOnTouchListener(new ReadLockTouchListener(this));
        noYifenBtnLayout = findViewById(R.id.bookdetail_btn_layout);
        noYifenBtnLayout.setOnTouchListener(new PurchaseTouchListener(this));
        leftButton = (Button) findViewById(R.id.bookdetail_btn_left);
        leftButton.setOnClickListener(this);
        middleButton = (Button) findViewById(R.id.bookdetail_btn_middle);
        middleButton.setOnClickListener(this);
        forceShareLayout = findViewById(R.id.bookdetail_force_share_layout);
        forceShareRightButton = (Button) findViewById(R.id.bookdetail_force_share_btn);
        forceShareRightButton.setOnClickListener(this);

        similarListView = (MeasuredListView) findViewById(R.id.bookdetail_similar_list);
        similarAdapter = new RankDetailAdapter(this, null, false);
        similarListView.setAdapter(similarAdapter);
        similarListView.setOnItemClickListener(new CatalogItemClickListener(this));
        similarListView.setOnTouchListener(new CatalogTouchListener(this));

        criticsTabView = (TextView) findViewById(R.id.bookdetail_critics_tab);
        criticsTabView1 = (TextView) findViewById(R.id.bookdetail_critics_tab1);
        criticsTitleLayout = findViewById(R.id.bookdetail_critics_title_layout);
        criticsListView = (MeasuredListView) findViewById(R.id.bookdetail_critics_list);
        footerView = createListFooter(this);
        criticsListView.addFooterView(footerView);
        criticsAdapter = new BookCommentAdapter(this, Long.valueOf(bookId));
        criticsListView.setAdapter(criticsAdapter);

        View copyView = View.inflate(this, R.layout.pop_copy, null);
        copyView.findViewById(R.id.btn_copy).setOnClickListener(new BookDetailRefreshClickListener(this));
        copyPopup = new PopupWindow(copyView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        registerReceiver(readNowReceiver, new IntentFilter("com.mivaro.mobile.subook.intent.action.DOWNLOAD_COMPLETE"));
        // A finished forced share (share type 20) is announced locally; the detail then reloads.
        LocalBroadcastManager.getInstance(this).registerReceiver(localRefreshReceiver,
                new IntentFilter("com.mivaro.mobile.subook.localbroadcast"));

        if (userManager.isActive()) {
            showLoading(rootLayout);
            new LoadUserInfoTask(this).execute();
        } else {
            loadBookDetail();
        }
    }

    /**
     * Loads the detail of bookId; the result comes back to detailHandler as message 10.
     */
    final void loadBookDetail() {
        contentLayout.setVisibility(View.GONE);
        rootLayout.setVisibility(View.VISIBLE);
        executeThreadIfOnline(rootLayout, this, new BookInfoThread(this, (byte) 0));
    }

    /**
     * Shows a newly loaded book from the top of the page.
     */
    final void populateBookDetail() {
        applyBookDetail(currentDetail.getBookDetail());
        scrollView.scrollTo(0, 0);
        onBookDetailLoaded();
        skipScrollReset = true;
    }

    final void applyBookDetail(BookDetail detail) {
        rootLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setTitle(detail.getTitle());
        ImageLoader.loadImage(this, detail.getCover(), coverView);
        titleView.setText(detail.getTitle());
        authorView.setText(getString(R.string.bookstore_bookdetails_book_auther, detail.getAuthor()));
        priceView.setText(getString(R.string.bookstore_bookdetails_money_string, String.valueOf(detail.getPrice())));
        introShortText.setText(detail.getBookIntro());
        introLongText.setText(detail.getBookIntro());
        introShortText.setVisibility(View.VISIBLE);
        introLongText.setVisibility(View.GONE);
        introNeedsMeasure = false;
        introShortText.getViewTreeObserver().addOnPreDrawListener(new MoreButtonLayoutListener(this));

        centerButton.setVisibility(View.GONE);
        noYifenBtnLayout.setVisibility(View.GONE);
        forceShareLayout.setVisibility(View.GONE);
        String localPath = downloadManager.getFullPath(detail.getDownloadUrl());
        boolean onDisk = !TextUtils.isEmpty(localPath) && new File(localPath).exists();
        if (currentDetail.getForceShareFlag() == 1) {
            forceShareLayout.setVisibility(View.VISIBLE);
            forceShareRightButton.setText(getString(R.string.bookstore_bookdetails_free_read));
        } else if (detail.hasBought() || detail.isAllFreeActivity() || detail.isLimitFree()) {
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(getString(onDisk || detail.getFileType() == FileType.SU.code
                    ? R.string.payment_read_now : R.string.bookstore_bookdetails_download));
        } else {
            noYifenBtnLayout.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(getString(R.string.bookstore_bookdetails_free_read));
            if (detail.getFileType() == FileType.SU.code) {
                middleButton.setTag(SU_DOWNLOAD_TAG);
                middleButton.setText(getString(R.string.text_to_buy));
            } else {
                middleButton.setTag(null);
                middleButton.setText(getString(R.string.bookstore_bookdetails_download));
            }
        }
    }

    /**
     * Fills what lies beside the book itself: praise, video, support, labels, similar books and
     * critics.
     */
    final void onBookDetailLoaded() {
        // The progress listener reads the shown detail, so it is added once a detail is there.
        downloadManager.addListener(downloadListener);
        if (shouldReportView) {
            detailStack.push(currentDetail);
            shouldReportView = false;
        }
        int praise = currentDetail.getPraiseCount();
        praiseText.setText(getString(R.string.bookstore_bookdetails_praise, praise < 10000 ? String.valueOf(praise) : "1万+"));
        VideoInfo video = currentDetail.getFilmTv();
        if (video != null && !TextUtils.isEmpty(video.getLinkUrl())) {
            videoLinkView.setVisibility(View.VISIBLE);
            videoLinkView.setText(video.getTitle());
            videoLinkView.setOnClickListener(new BookDetailLinkClickListener(this, video));
        } else {
            videoLinkView.setVisibility(View.GONE);
        }
        if (currentDetail.getPotentialGreate() != null) {
            movieSupportCount = (int) currentDetail.getPotentialGreate().getSupportCount();
            supportButton.setVisibility(View.VISIBLE);
            supportButton.setText(getString(R.string.bookstore_bookdetails_movie_support_btn, movieSupportCount));
        } else {
            supportButton.setVisibility(View.GONE);
        }
        labelLayout.removeAllViews();
        if (currentDetail.getLabels() != null) {
            View.OnClickListener tagListener = new BookDetailTagClickListener(this);
            for (int i = 0; i < currentDetail.getLabels().size(); i++) {
                BookLabel label = currentDetail.getLabels().get(i);
                TextView tagView = new TextView(this);
                tagView.setText(label.getName());
                tagView.setPadding(12, 6, 12, 6);
                tagView.setTag(Integer.valueOf(i));
                tagView.setOnClickListener(tagListener);
                labelLayout.addView(tagView);
            }
        }
        similarAdapter.setItems(currentDetail.getSimilarBooks());
        similarAdapter.notifyDataSetChanged();
        if (criticList == null) {
            criticsShown = true;
            criticsAdapter = new BookCommentAdapter(this, Long.valueOf(bookId));
            criticsListView.setAdapter(criticsAdapter);
            resetCriticList();
            loadCritics();
        }
    }

    final void loadCritics() {
        new BookCommentsTask(this, (byte) 0).execute();
    }

    final void resetCriticList() {
        criticsPage = 1;
        pageIndex = 0;
        criticsAdapter.clear();
        setFooterState(footerView, LoadState.NORMAL);
    }

    /**
     * Forgets the batch chapters and the kept scroll position of the book shown before.
     */
    final void resetChapterState() {
        downloadTaskInfo = null;
        skipScrollReset = false;
    }

    final void showMoreButton() {
        moreText.setOnClickListener(this);
    }

    final void finishIntroMeasure() {
        introNeedsMeasure = true;
    }

    /**
     * True when the short intro view cannot show the whole text.
     */
    static boolean isTextTruncated(TextView shortView, TextView longView) {
        Layout layout = shortView.getLayout();
        if (layout == null || !TextUtils.equals(shortView.getText(), longView.getText())) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > shortView.getMaxLines() || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }

    final void showCopyPopup(TextView textView) {
        if (selectedTextView != null) {
            dismissCopyPopup();
        }
        selectedTextView = textView;
        selectedTextView.setBackgroundColor(getResources().getColor(R.color.black));
        int[] location = new int[2];
        selectedTextView.getLocationOnScreen(location);
        copyPopup.showAtLocation((View) selectedTextView.getParent(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                location[1] - LayoutStatsUtils.scaleToScreen(100, 1));
    }

    /**
     * Returns true only when a showing popup was dismissed.
     */
    final boolean dismissCopyPopup() {
        boolean dismissed = false;
        if (copyPopup != null && copyPopup.isShowing()) {
            copyPopup.dismiss();
            dismissed = true;
        }
        if (selectedTextView != null) {
            selectedTextView.setBackgroundColor(0);
            selectedTextView = null;
        }
        return dismissed;
    }

    final void requestLogin() {
        new AutoLoginTask(this, true, true, loginCallback).execute();
    }

    private ShelfBook buildShelfBook(BookDetail detail, String userId, boolean download) {
        ShelfBook shelfBook = new ShelfBook();
        shelfBook.setUserId(userId);
        shelfBook.setBookId(detail.getBookId());
        Book book = new Book();
        book.setBookId(detail.getBookId());
        book.setAuthor(detail.getAuthor());
        book.setCoverUrl(detail.getCover());
        book.setTitle(detail.getTitle());
        book.setPrice((float) detail.getPrice());
        book.setChapterCount(detail.getChapterNums());
        book.setStatus(detail.getCompleteFlag());
        if (download) {
            shelfBook.setReadType(ReadType.DOWNLOAD.code);
            shelfBook.setActionFlag(ActionFlag.ADD.code);
            book.setFileType(BookFileUtils.getBookFormat(detail.getDownloadUrl()));
            book.setLocalPath(downloadManager.getFullPath(detail.getDownloadUrl()));
        } else {
            shelfBook.setReadType(ReadType.ONLINE.code);
            shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            book.setFileType(detail.getFileType());
        }
        shelfBook.setFileType(book.getFileType());
        shelfBook.setDownloadUrl(detail.getDownloadUrl());
        shelfBook.setReadTime(System.currentTimeMillis());
        shelfBook.setBook(book);
        return shelfBook;
    }

    /**
     * Opens the book in the reader, putting it on the shelf first when it is not there yet.
     */
    final void openBookForUser(BookDetail detail, String userId) {
        ShelfBook shelfBook = BookshelfManager.findBookById(userId, detail.getBookId());
        if (shelfBook == null) {
            shelfBook = buildShelfBook(detail, userId, false);
            bookshelfManager.addBook(shelfBook, false);
        } else {
            if (shelfBook.getActionFlag() == ActionFlag.DELETE.code) {
                shelfBook.setActionFlag(ActionFlag.TRIAL.code);
            }
            shelfBook.setReadTime(System.currentTimeMillis());
            bookshelfManager.saveBook(shelfBook);
        }
        bookshelfManager.setChanged(true);
        Intent intent = new Intent(this, PageActivity.class);
        intent.putExtra("isFromDetails", true);
        intent.putExtra("subook", shelfBook);
        startActivity(intent);
    }

    private void downloadBook(BookDetail detail) {
        if (TextUtils.isEmpty(detail.getDownloadUrl())) {
            ToastUtil.showToastRes(R.string.download_url_error);
            return;
        }
        ShelfBook shelfBook = BookshelfManager.findBookById(userManager.getUserId(), detail.getBookId());
        if (shelfBook != null && BookFileUtils.isBookLocallyAvailable(shelfBook, downloadManager)) {
            openBookForUser(detail, userManager.getUserId());
            return;
        }
        if (!userManager.isActive()) {
            requestLogin();
            return;
        }
        ShelfBook download = buildShelfBook(detail, userManager.getUserId(), true);
        if (shelfBook == null) {
            bookshelfManager.addBook(download, false);
        }
        new BookDownloadTask(this, download).execute();
    }

    @Override
    public void onClick(View v) {
        if (currentDetail == null && v.getId() != R.id.reload_btn) {
            return;
        }
        switch (v.getId()) {
            case R.id.reload_btn:
                loadBookDetail();
                break;
            case R.id.error_refresh:
                criticsPage++;
                setFooterState(footerView, LoadState.LOADING);
                loadCritics();
                break;
            case R.id.bookdetail_praise_layout:
                new BookPraiseTask(this, (byte) 0).execute();
                break;
            case R.id.bookdetail_intro_more:
                introShortText.setVisibility(View.GONE);
                introLongText.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.GONE);
                break;
            case R.id.bookdetail_force_share_btn: {
                // Sharing the book (share type 20) opens it; the local broadcast then reloads it.
                BookDetail detail = currentDetail.getBookDetail();
                ShareHelper.shareCustom(this, detail.getTitle(), detail.getBookIntro(), detail.getCover(),
                        EnvConfig.bookDetailUrl(bookId), 20, (int) detail.getBookId());
                break;
            }
            case R.id.bookdetail_btn_center:
                if (currentDetail.getBookDetail().getFileType() == FileType.SU.code
                        || centerButton.getText().toString().equals(getString(R.string.payment_read_now))) {
                    new BookLoadTask(this).execute();
                } else {
                    downloadBook(currentDetail.getBookDetail());
                }
                break;
            case R.id.bookdetail_btn_left:
                openBookForUser(currentDetail.getBookDetail(), userManager.getUserId());
                break;
            case R.id.bookdetail_btn_middle:
                if (middleButton.getTag() == SU_DOWNLOAD_TAG) {
                    new BookLoadTask(this).execute();
                } else {
                    downloadBook(currentDetail.getBookDetail());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && currentDetail != null) {
            new BookInfoTask(this).execute(bookId);
        }
    }

    @Override
    public void onBackPressed() {
        if (dismissCopyPopup() || criticsAdapter.dismissPopup()) {
            return;
        }
        if (detailStack.size() > 1) {
            detailStack.pop();
            currentDetail = detailStack.peek();
            bookId = String.valueOf(currentDetail.getBookDetail().getBookId());
            criticList = null;
            resetChapterState();
            detailHandler.sendEmptyMessage(0);
            return;
        }
        if (isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadManager.removeListener(downloadListener);
        unregisterReceiver(readNowReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localRefreshReceiver);
        dismissCopyPopup();
    }
}
