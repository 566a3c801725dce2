/*
 * Shows a book's chapter list one page at a time and lets the reader tick chapters to buy.
 * onCreate takes the book and the current chapter from static fields of ContentActivity, so those
 * must be set before this fragment is created. createView builds the list, the page seek bar and a
 * detached purchase panel, and onActivityCreated attaches the adapter and, for books read online,
 * the footer and scroll listener. loadContent runs loadChapterRunnable on a new thread, and each
 * ApiResponse is handled by onChapterPageLoaded, onNextPageLoaded or onPrevPageLoaded. Those
 * handlers move the page counters firstPage, nextPage, currentPage and pageCount, then call
 * updateBuyPanel, which totals the ticked chapters.
 */
package com.mivaro.mobile.subook.activity.readpage;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.adapter.ChapterAdapter;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.loader.EpubReader;
import com.mivaro.mobile.subook.core.loader.ReaderFactory;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.dao.AllChapterDao;
import com.mivaro.mobile.subook.dao.ContentTxtDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.paging.FeaturePage;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.utils.BookFileUtils;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.PriceUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.dialog.CustomDialog;
import com.mivaro.mobile.subook.utils.dialog.FloatViewAnimator;
import com.mivaro.mobile.subook.utils.view.ListFooterView;

import java.util.List;
import java.util.Locale;

public class ContentFragment extends BaseFragment {

    /**
     * 是否正显示购买视图
     */
    private boolean buyPanelShown;

    /**
     * 购买章节统计和确认购买视图
     */
    private View buyView;

    /**
     * 购买视图显示隐藏控制
     */
    public FloatViewAnimator buyAnimator;

    /**
     * Holds the chapters of the loaded pages, and each item's checked flag is the selection that
     * countSelected, getSelectedChapterIds and updateBuyPanel read; it is created in onCreate so
     * it exists before onActivityCreated sets it on the list.
     */
    ChapterAdapter adapter;
    /**
     * 购买的章节数量视图
     */
    private TextView allCountText;

    /**
     * 购买的章节需要支付的阅点视图
     */
    private TextView allPointText;

    /**
     * 购买的章节需要支付的价格视图
     */
    private TextView allPriceText;

    /**
     * 确认购买视图
     */
    Button buyButton;

    /**
     * 取消购买视图
     */
    private Button cancelButton;

    /**
     * 加载目录的第几页
     */
    int firstPage = 1;

    int footerH;

    int headerH;

    /**
     * 没有网络或加载章节错误时，点击重试的监听器
     */
    View.OnClickListener retryListener = new ReloadClickListener(this);
    /**
     * 是否加载过本地、线上、购后章节标识。
     */
    boolean hasChapters;
    /**
     * 是否是苏书
     */
    boolean isSuBook;
    /**
     * 是否有本地章节
     */
    boolean isLocal;

    /**
     *  是否暂停翻页
     */
    boolean stopPage;

    /**
     * 是否正在按页码加载目录
     */
    boolean loadingPage;

    /**
     * 章节选择进度条是否已显示
     */
    boolean seekShown;

    /**
     * 底部加载更多视图和顶部加载上一页视图
     */
    ListFooterView footerView, headerView;

    HideAnimationRunnable hideAnimation;

    /**
     * 目录列表视图
     */
    ListView listView;

    /**
     * 无结果提示视图
     */
    TextView noResultView;

    /**
     * 显示读取页面动画的父视图
     */
    LinearLayout loadingLayout;

    /**
     * 当前书籍
     */
    ShelfBook shelfBook;
    /** 当前阅读章节序号 */
    int chapterIndex;
    /**
     * Set after a page load: it is chapterIndex itself when the adapter holds more than 50 items,
     * otherwise chapterIndex % 50, e.g. 73 becomes 23.
     */
    int pageOffset;
    /**
     * 加载下一页目录的页码
     */
    int nextPage = 1;
    /**
     * 当前加载的目录页码
     */
    int currentPage = 1;

    /**
     * 书籍目录页码总数
     */
    int pageCount = 1;

    /**
     * 进入页面时是否需要重新加载目录
     */
    boolean needRefresh = true;

    /**
     * 是否首次加载目录
     */
    boolean firstLoad = true;

    /**
     * 消息句柄
     */
    Handler handler = new ContentFragmentHandler(this);

    /**
     * 加载章节目录
     */
    Runnable loadChapterRunnable = new LoadChapterRunnable(this);

    Runnable prevRunnable = new PrevPageRunnable(this);

    /**
     * 章节目录视图
     */
    View seekLayout;

    /**
     * 当前选择的章节号
     */
    TextView chapterTip;

    /**
     * 选择章节目录的进度条
     */
    SeekBar chapterSeek;

    /**
     * 字体
     */
    private Typeface typeface;

    Runnable contentLoader = new ContentFragmentLoader(this);


    /**
     * Android recreates fragments through a public no-argument constructor, so state comes from
     * onCreate rather than from constructor arguments.
     */
    public ContentFragment() {

    }

    /**
     * 拼接已选章节的编号，以逗号分隔
     */
    String getSelectedChapterIds() {
        // Builds a comma-joined id list, e.g. ticked ids 12 and 15 give "12,15," and the trailing
        // comma is cut off; with nothing ticked the substring end is -1 and it throws, so at least
        // one chapter must be checked first.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isChecked()) {
                builder.append(adapter.getItem(i).getChapterId());
                builder.append(",");
            }
        }
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Hides the panel first, then unticks every item and refreshes the list so the check boxes
     * redraw.
     */
    void clearSelection() {
        hideBuyPanel();
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 上一页目录加载完成
     */
    void onPrevPageLoaded(ApiResponse response) {
        // The header row is removed whatever the result, so each previous-page load needs it added
        // again.
        listView.removeHeaderView(headerView);
        if (response.getResult() == 0) {
            List<ChapterInfo> list = ((FeaturePage) response.getPayload()).getItems();
            if (list.size() != 0) {
                adapter.setPage(nextPage);
                adapter.prependAll(list);
                adapter.notifyDataSetChanged();
                listView.requestFocusFromTouch();
                // When the prepended page holds 50 items, row 50 is the row that was at the top
                // before, so the visible position stays put.
                listView.setSelection(50);
                listView.clearFocus();
            }
        } else {
            nextPage++;
            ToastUtil.showToastText(response.getMessage());
        }
        updateBuyPanel();
        // Clearing stopPage after success or failure lets the next previous or next page load
        // start.
        stopPage = false;
    }

    /**
     * 按页码加载的目录加载完成
     */
    void onChapterPageLoaded(ApiResponse response) {
        // The loading layout is hidden before the result is checked; the first-load error branch
        // shows it again.
        loadingLayout.setVisibility(View.GONE);
        if (response.getResult() == 0) {
            // The page just requested becomes both the shown page and the base for the next page.
            currentPage = nextPage = firstPage;
            FeaturePage result = (FeaturePage) response.getPayload();
            List<ChapterInfo> list = result.getItems();
            // The payload's getPageIndex value is used as the total page count.
            pageCount = result.getPageIndex();
            // The seek bar is zero-based: for page 3 of 7 the max is 6, the progress 2 and the tip
            // "3/7".
            chapterSeek.setMax(pageCount - 1);
            chapterSeek.setProgress(currentPage - 1);
            chapterTip.setText(currentPage + "/" + pageCount);
            // An empty page shows the no-result text only when the list has nothing at all;
            // otherwise the rows already shown stay.
            if (list.size() == 0) {
                if (adapter.getCount() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                    noResultView.setText(R.string.no_result);
                }
            } else {
                adapter.setPage(currentPage);
                // The item count before clearing decides below whether to jump to the top or
                // scroll to the current chapter.
                int count = adapter.getCount();
                adapter.clear();
                adapter.addAll(list);
                if (pageCount <= currentPage) {
                    footerView.setFooterText(R.string.list_no_more);
                } else {
                    footerView.setFooterText(R.string.loading_more);
                }
                // For EPUB and SUE books the current chapter is found from the reader engine's
                // anchor positions instead of the stored index.
                if (shelfBook.getBook().getFileType() == FileType.EPUB.code
                        || shelfBook.getBook().getFileType() == FileType.SUE.code) {
                    int index = chapterIndex;
                    int size = list.size();
                    EpubReader engine = ReaderFactory.current;
                    int selected;
                    // 根据阅读引擎中的章节位置定位当前阅读的章节
                    search: {
                        // Anchors are used only when the engine has this same book open; otherwise
                        // the stored chapterIndex is kept.
                        if (engine != null && engine.getEpubBook() != null && engine.getBookRecord().equals(shelfBook)) {
                            ChapterPosition last = (ChapterPosition) engine.getEpubBook().getAnchorMap()
                                    .get(list.get(size - 1).getChapterUrl());
                            // If the page's last entry is in the current chapter or later and its
                            // nonzero anchor lies before the reading position, the reader is past
                            // every entry, so the last one is chosen.
                            if (last != null && last.chapterIndex >= chapterIndex
                                    && last.position < ContentActivity.chapterPosition && last.position != 0L) {
                                selected = size - 1;
                            } else {
                                // Looks for the first entry at or after the reading position (or
                                // anchored at 0) whose following entry in the same chapter, if
                                // any, starts beyond the engine's current offset.
                                for (selected = 0; selected < size; selected++) {
                                    ChapterPosition current = (ChapterPosition) engine.getEpubBook()
                                            .getAnchorMap().get(list.get(selected).getChapterUrl());
                                    ChapterPosition next;
                                    if (selected + 1 < size
                                            && EpubReader.isSameChapter(list.get(selected).getChapterUrl(),
                                            list.get(selected + 1).getChapterUrl())) {
                                        next = (ChapterPosition) engine.getEpubBook().getAnchorMap()
                                                .get(list.get(selected + 1).getChapterUrl());
                                    } else {
                                        next = null;
                                    }
                                    if (current != null && current.chapterIndex >= chapterIndex
                                            && (current.position >= ContentActivity.chapterPosition || current.position == 0L)
                                            && (next == null || next.position > engine.getCurrentOffset())) {
                                        // An entry starting after the reading position means the
                                        // reader is still inside the previous entry; e.g. entries
                                        // at 300 and 700 with the reader at 500 give a match on
                                        // 700, then a step back to 300.
                                        if (current.position > ContentActivity.chapterPosition) {
                                            selected--;
                                        }
                                        // Steps backwards while an entry has no anchor or belongs
                                        // to a later chapter, stopping at row 0.
                                        for (; current == null || current.chapterIndex > chapterIndex; current = (ChapterPosition) engine
                                                .getEpubBook().getAnchorMap().get(list.get(selected).getChapterUrl())) {
                                            if (--selected < 0) {
                                                selected = 0;
                                                break;
                                            }
                                        }
                                        break search;
                                    }
                                }
                                // No entry matched, so the stored chapterIndex is used.
                                selected = index;
                            }
                        } else {
                            selected = index;
                        }
                    }
                    // From here chapterIndex holds the chosen row, which the adapter highlights.
                    chapterIndex = selected;
                    adapter.setCurrentChapter(selected);
                }
                adapter.notifyDataSetChanged();
                if (adapter.getCount() > 50) {
                    pageOffset = chapterIndex;
                } else {
                    pageOffset = chapterIndex % 50;
                }
                // A reload over rows already shown jumps to the top; a first fill waits 200 ms
                // before scrolling to the current chapter so the list has laid out its rows.
                if (count != 0) {
                    listView.setSelection(0);
                } else {
                    listView.requestFocusFromTouch();
                    listView.postDelayed(new ScrollToSelectionRunnable(this), 200L);
                    listView.clearFocus();
                }
            }
            updateBuyPanel();
        } else if (firstLoad) {
            loadingLayout.setVisibility(View.VISIBLE);
            BaseFragment.showLoadError(loadingLayout, retryListener, response.getMessage(), 0);
        } else {
            // firstPage, the seek bar and the tip go back to the page still on screen, so the
            // failed seek target is dropped.
            firstPage = currentPage;
            chapterSeek.setProgress(currentPage - 1);
            chapterTip.setText(currentPage + "/" + pageCount);
            ToastUtil.showToastText(response.getMessage());
        }
        // For .txt books the current row is the count of content_txt rows for this book with
        // chapter_pos at or below chapterIndex, minus one; e.g. 4 rows give row 3, and 0 rows give
        // row 0.
        if (shelfBook.getBook().getLocalPath().toLowerCase(Locale.getDefault()).endsWith(".txt")) {
            ContentTxtDao dao = ContentTxtDao.getInstance();
            long bookId = shelfBook.getBookId();
            int index = chapterIndex;
            StringBuilder builder = new StringBuilder(256);
            builder.append("SELECT * FROM content_txt WHERE book_id = ").append(bookId).append(" AND chapter_pos <= ")
                    .append(index);
            Cursor cursor = dao.db.rawQuery(builder.toString(), null);
            int count = cursor.getCount();
            cursor.close();
            int position = count - 1;
            if (position == -1) {
                position = 0;
            }
            adapter.setCurrentChapter(position);
            listView.requestFocusFromTouch();
            listView.postDelayed(new ScrollToPositionRunnable(this, position), 200L);
        }
        // Cleared after every outcome so the next page load can start.
        loadingPage = false;
    }

    /**
     * 下一页目录加载完成
     */
    void onNextPageLoaded(ApiResponse response) {
        // The footer spinner stops before the result is checked, so it does not keep spinning
        // after an error.
        footerView.hideProgress();
        if (response.getResult() == 0) {
            FeaturePage result = (FeaturePage) response.getPayload();
            List<ChapterInfo> list = result.getItems();
            pageCount = result.getPageIndex();
            chapterSeek.setMax(pageCount - 1);
            // Once firstPage reaches the total, e.g. page 4 of 4, the footer tells the reader
            // there is no more.
            if (pageCount <= firstPage) {
                footerView.setFooterText(R.string.list_no_more);
            }
            if (list.size() == 0) {
                if (adapter.getCount() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                    noResultView.setText(R.string.no_contents);
                }
            } else {
                // The new page is appended below, unlike onPrevPageLoaded which inserts above.
                adapter.setPage(nextPage);
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            // On failure firstPage is stepped back by one and the footer shows a network error
            // instead of the loading text.
            firstPage--;
            footerView.setFooterText(R.string.networkerror);
            footerView.hideProgress();
        }
        updateBuyPanel();
        stopPage = false;
    }

    /**
     * Each call starts a new thread.
     */
    final void loadContent() {
        loadingLayout.setVisibility(View.VISIBLE);
        // A SU book with no network, no stored chapter list and no local file gets the no-network
        // view and a retry button instead of a load; other books always start loading.
        if(isSuBook){
            if(!DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())
                    && !hasChapters && !isLocal){
                showNoNetworkError(loadingLayout, retryListener);
            }else{
                showLoading(loadingLayout);
                new Thread(loadChapterRunnable).start();
            }
        }else{
            showLoading(loadingLayout);
            new Thread(loadChapterRunnable).start();
        }
    }

    /**
     * Clearing buyPanelShown lets the next updateBuyPanel with a selection show the panel again.
     */
    final void hideBuyPanel() {
        buyPanelShown = false;
        buyAnimator.hide();
    }

    /**
     * Runs only when there are more than two pages and the bar is not yet shown; the fade lasts
     * one second and fillAfter keeps the bar opaque when it ends.
     */
    void showSeekBar() {
        if (pageCount > 2 && !seekShown) {
            seekLayout.setVisibility(View.VISIBLE);
            chapterSeek.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(1000L);
            animation.setFillAfter(true);
            seekLayout.startAnimation(animation);
            seekShown = true;
        }
    }

    /**
     * typeface is set in onCreate, which Android runs before this, so the text views get the font
     * here.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        listView = (ListView) view.findViewById(R.id.content_listview);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        // The shared layout's empty view is hidden here, so an empty list shows only what
        // noResultView is set to.
        view.findViewById(android.R.id.empty).setVisibility(View.GONE); // hide empty loading
        noResultView = (TextView) view.findViewById(R.id.noresult);
        noResultView.setTypeface(SNApplication.getInstance().bookTypeface);
        TextView noText1 = (TextView) view.findViewById(R.id.noresult2);
        noText1.setVisibility(View.GONE);
        noText1.setTypeface(typeface);

        hideAnimation = new HideAnimationRunnable(this, (byte) 0);

        seekLayout = view.findViewById(R.id.chapterseek_layout);
        chapterTip = (TextView) view.findViewById(R.id.chapter_tip);
        chapterSeek = (SeekBar) view.findViewById(R.id.chapter_seek);
        // This starting value is replaced by onChapterPageLoaded once a page arrives.
        chapterSeek.setProgress(firstPage);
        chapterSeek.setOnSeekBarChangeListener(new ChapterSeekListener(this));

        buyAnimator = new FloatViewAnimator(getActivity());

        // The purchase panel is inflated without a parent; updateBuyPanel later hands it to
        // buyAnimator to float it.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_buy_layout,
                null);
        allCountText = (TextView) v.findViewById(R.id.tv_all_buy_chapter_count);
        allCountText.setTypeface(typeface);
        allPointText = (TextView) v.findViewById(R.id.tv_all_buy_chapter_point);
        allPointText.setTypeface(typeface);
        allPriceText = (TextView) v.findViewById(R.id.tv_all_buy_chapter_price);
        allPriceText.setTypeface(typeface);
        buyButton = (Button) v.findViewById(R.id.btn_buy);
        buyButton.setTypeface(SNApplication.getInstance().bookTypeface);
        buyButton.setOnClickListener(new BuyChapterClickListener(this));
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        cancelButton.setTypeface(SNApplication.getInstance().bookTypeface);
        cancelButton.setOnClickListener(new ContentFragmentClickListener(this));
        v.setOnClickListener(new NoopClickListener(this));
        buyView = v;
        return view;
    }

    public final int countSelected() {
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Adds up the ticked chapters and shows or hides the panel; points are each price times 100
     * cut to an int, e.g. ticked prices 0.5 and 1.2 give 2 chapters, 170 points and a price of
     * 1.7.
     */
    public final void updateBuyPanel() {
        boolean b = false;
        float price = 0;
        int point = 0;
        int count = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            ChapterInfo ci = adapter.getItem(i);
            if (ci.isChecked()) {
                count++;
                price += ci.getChapterPrice();
                point += (int) (ci.getChapterPrice() * 100.0F);
                b = true;
            }
        }
        if (b) {
            allCountText.setText(getActivity().getResources().getString(R.string.all_buy_chapter_count,
                    String.valueOf(count)));
            allPointText.setText(String.valueOf(point));

            allPriceText.setText(PriceUtils.format(price));

            buyButton.setEnabled(true);
            // The panel is animated in only when it is not already up, so repeated updates only
            // refresh its texts.
            if (!buyPanelShown) {
                buyPanelShown = true;
                buyAnimator.show(buyView);
            }

        } else {
            hideBuyPanel();
        }
    }

    /**
     * The confirm message differs for books whose status is BookStatus.OVER, and
     * PaymentDialogCallback handles the button pressed.
     */
    public final void showBuyDialog() {
        PaymentDialogCallback cb = new PaymentDialogCallback(this);
        Bundle args = new Bundle();
        if (this.shelfBook.getBook().getStatus() == BookStatus.OVER.code) {
            CustomDialog.setContentRes(args, R.string.no_buy3);
        } else {
            CustomDialog.setContentRes(args, R.string.no_buy2);
        }
        CustomDialog.clearTitle(args);
        CustomDialog.setRightButtonTextRes(args, R.string.btn_confirm);
        CustomDialog.setLeftButtonTextRes(args, R.string.btn_cancel);
        CustomDialog.showDialog(getActivity().getSupportFragmentManager(), args, cb);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        footerView = new ListFooterView(getActivity());
        footerView.setGravity(Gravity.CENTER_HORIZONTAL);
        footerView.setFooterTypeface(typeface);

        headerView = new ListFooterView(getActivity());
        headerView.setGravity(Gravity.CENTER_HORIZONTAL);
        headerView.setFooterTypeface(typeface);
        // 如果是离线资源，就不需要设置footerView
        if (shelfBook.getReadTypeCode() < ReadType.LOCAL.code) {
            firstPage = chapterIndex / 50 + 1;
            nextPage = firstPage;
            currentPage = firstPage;
            listView.addFooterView(footerView);
            listView.setOnScrollListener(new ContentScrollListener(this));
        }
        adapter.setTypeface(typeface);
        // The adapter is set after addFooterView above, so the footer is in place when the list is
        // first drawn.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        new StringBuilder("Mira:: onActivityResult() requestCode =").append(requestCode)
                .append(", resultCode = ").append(resultCode);

        // Request 200 with result 100 flags a reload for the next onResume and sends the isbought
        // broadcast.
        if (requestCode == 200 && resultCode == 100) {
            needRefresh = true;
            firstPage = 1;
            Intent intent = new Intent("com.mivaro.mobile.subook.isbought");
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeface = SNApplication.getInstance().defaultTypeface;
        this.shelfBook = ContentActivity.book;
        this.chapterIndex = ContentActivity.chapterIndex;
        // isSuBook, isLocal and hasChapters are worked out once here and later decide in
        // loadContent whether to load or show the no-network view.
        isSuBook = shelfBook.getFileType() == FileType.SU.code;
        DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager(
                "download");
        isLocal = BookFileUtils.isBookLocallyAvailable(shelfBook, downloadManager);
        UserManager userManager = (UserManager) SNApplication.getInstance().getManager(
                "user");
        hasChapters = AllChapterDao.getInstance().hasChapters(userManager.getUserId(),
                String.valueOf(shelfBook.getBookId()));

        adapter = new ChapterAdapter(getActivity(), this, chapterIndex, shelfBook, userManager.getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        buyButton.setEnabled(true);
        new StringBuilder("Mira:: onResume() isRefresh = ").append(needRefresh);
        if (this.needRefresh) {
            // All three page counters are lined up on the page last shown before the reload.
            firstPage = nextPage = currentPage;
            needRefresh = false;
            loadContent();
        }
    }

}
