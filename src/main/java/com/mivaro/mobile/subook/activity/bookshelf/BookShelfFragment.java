/*
 * Shows the user's bookshelf as a 3-column grid or a 1-column list, with a cover-flow header, an
 * empty-state footer, drag and drop with a delete zone, a category view, a popup menu, and a
 * shareable snapshot image. Small listener classes in this package take the fragment and call its
 * package-level fields and static helpers. onCreate registers with the download and bookshelf
 * managers, createView builds and wires the views and registers a broadcast receiver, and
 * onDestroy undoes all three. Sharing takes two steps: shareBookshelf switches the title and grid
 * into a share layout, then drawShareImage renders that layout into a bitmap, restores the normal
 * layout and hands the image to ShareHelper.
 */
package com.mivaro.mobile.subook.activity.bookshelf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.BaseFragment;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.TitleLayout;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.activity.bookshelf.importing.LocalImportActivity;
import com.mivaro.mobile.subook.adapter.bookadapter.StoreBookAdapter;
import com.mivaro.mobile.subook.adapter.bookshelf.BookListAdapter;
import com.mivaro.mobile.subook.adapter.bookshelf.GridBookAdapter;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncListener;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.DownloadStateListener;
import com.mivaro.mobile.subook.auth.bookmark.DownloadManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.model.FileType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.BitmapUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.bookshelfdrag.BookShelfDragListener;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DeleteZone;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragController;
import com.mivaro.mobile.subook.utils.bookshelfdrag.DragLayer;
import com.mivaro.mobile.subook.utils.dialog.ConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.DeleteBookshelfDialog;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;
import com.mivaro.mobile.subook.utils.dialog.OperateListener;
import com.mivaro.mobile.subook.utils.dialog.OnDeleteConfirmListener;
import com.mivaro.mobile.subook.utils.dialog.PPTVActivityDialog;
import com.mivaro.mobile.subook.utils.share.ShareHelper;
import com.mivaro.mobile.subook.utils.view.BookshelfMenuListener;
import com.mivaro.mobile.subook.utils.view.BookshelfPopupMenu;
import com.mivaro.mobile.subook.utils.view.CategoryView;
import com.mivaro.mobile.subook.utils.view.FancyCoverFlow.FancyCoverFlow;
import com.mivaro.mobile.subook.utils.view.GridViewWithHeaderAndFooter;

import java.io.File;

/**
 * Implements View.OnClickListener for the empty-view buttons and the title's more button, which
 * are routed through onClick by view id.
 */
public class BookShelfFragment extends BaseFragment implements View.OnClickListener {
    private Button gotoBookstoreButton;
    private Button wifiImportButton;
    private Button localImportButton;
    private TextView emptyMsgView;
    private View emptyView;
    StoreBookAdapter bookAdapter;
    TitleLayout titleLayout;
    private ImageView titleImage;
    GridViewWithHeaderAndFooter bookGridView;
    UserManager userInfo;
    BookshelfManager bookshelfManager;
    BookshelfPopupMenu menuPopup;
    View coverFlowLayout;
    private FancyCoverFlow coverFlow;
    private DragLayer dragLayer;
    private DeleteZone deleteZone;
    DragController dragController;
    CategoryView categoryView;
    /**
     * Edit-mode flag and selected book kept for the listener classes; selectedBook must be set
     * before showDeleteDialog runs, because that method reads its file type and read type.
     */
    boolean editMode = false;
    ShelfBook selectedBook;
    LoadingDialog loadingDialog;
    private ImageView pptvImageView;
    private BookShelfOperateReceiver bookExitReceiver;

    /**
     * Always puts "toFront" = true into the arguments, so every instance starts with that argument
     * set.
     */
    public BookShelfFragment() {
        super();

        Bundle args = new Bundle();
        args.putBoolean("toFront", true);
        setArguments(args);
    }

    /**
     * Listeners are built once per fragment and receive the fragment itself, so they act on
     * whatever adapter and views the fragment holds at the time they fire.
     */
    private AbsListView.OnScrollListener scrollListener = new BookShelfScrollListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new BookShelfItemLongClickListener(
            this);

    private AdapterView.OnItemClickListener itemClickListener = new BookShelfItemClickListener(
            this);

    private BookshelfMenuListener menuListener = new BookShelfMenuListener(this);

    OperateListener bookSheetListener = new BookShelfSheetListener(this);

    OnDeleteConfirmListener deleteDialogListener = new BookShelfDeleteListener(this);

    private BookShelfDragListener dragListener = new BookShelfDragEndListener(this);

    /**
     * Messages posted in onResume (codes 4662 and 9046) are handled by BookShelfFragmentHandler.
     */
    private Handler handler = new BookShelfFragmentHandler(this);

    /**
     * Replaces book with otherBook in the manager, then refreshes the group named by book's shelf
     * name for the current user, so the group reflects the replacement.
     */
    static void mergeBooks(BookShelfFragment fragment, ShelfBook book, ShelfBook otherBook) {
        fragment.bookshelfManager.replaceBook(book, otherBook);
        fragment.bookshelfManager.refreshBookInGroup(fragment.userInfo.getUserId(), book.getBookshelfName());
    }

    /**
     * Turns a point inside a grid item into a point on the share canvas by adding the view's left
     * and top inside its item to the item's origin. With addPadding the x value also gets 12 dp:
     * left 10, origin x 240 and density 2 give 10 + 240 + 24 = 274.
     */
    private static int[] computeOffset(View view, int[] srcPoint, boolean addPadding) {
        int[] toPoint = new int[2];
        if (addPadding) {
            toPoint[0] = view.getLeft() + srcPoint[0] + (int) (12 * DeviceUtils.getScreenDensity());
        } else {
            toPoint[0] = view.getLeft() + srcPoint[0];
        }
        toPoint[1] = view.getTop() + srcPoint[1];
        return toPoint;
    }

    /**
     * An active user gets the activity dialog with the day count from MainActivity.pendingCount;
     * any other user is sent to login instead.
     */
    static void showPptvActivity(BookShelfFragment fragment) {
        if (fragment.userInfo.isActive()) {
            Bundle bundle = new Bundle();
            PPTVActivityDialog.setDays(bundle, MainActivity.pendingCount);
            PPTVActivityDialog.showDialog(fragment.getActivity().getSupportFragmentManager(), bundle,
                                    fragment.pptvListener);
        } else {
            ((MainActivity) fragment.getActivity()).openLogin();
        }
    }

    /**
     * Swaps in a new adapter for the chosen mode (3 columns for grid, 1 for list). The drag layer
     * gets the same adapter so drag positions map to the items shown, then refresh reloads the
     * data.
     */
    static void switchShelfMode(BookShelfFragment fragment, boolean listMode) {
        if (!listMode) {
            fragment.bookGridView.setNumColumns(3);
            fragment.bookAdapter = new GridBookAdapter(fragment.getActivity(), "");
        } else {
            fragment.bookGridView.setNumColumns(1);
            fragment.bookAdapter = new BookListAdapter(fragment.getActivity(), "");
        }
        fragment.bookGridView.setAdapter(fragment.bookAdapter);
        fragment.dragLayer.setBookAdapter(fragment.bookAdapter);
        fragment.refresh();
    }

    /**
     * Adds or removes downloadListener on the application's "download" manager; onCreate and
     * onDestroy call it as a pair so the listener does not outlive the fragment.
     */
    private void setDownloadListening(boolean set) {
        DownloadManager downloadManager = (DownloadManager) SNApplication.getInstance().getManager(
                "download");
        if (set) {
            downloadManager.addListener(downloadListener);
        } else {
            downloadManager.removeListener(downloadListener);
        }
    }

    private void setBookshelfListening(boolean set) {
        if (set) {
            bookshelfManager.addListener(bookshelfListener);
        } else {
            bookshelfManager.removeListener(bookshelfListener);
        }
    }

    /**
     * Hides the category view first, which may trigger a refresh if the shelf changed. It then
     * builds a new popup each time, so the popup always reflects the current list-mode setting,
     * and anchors it at the title's more button.
     */
    private void openCategoryView() {
        hideCategoryView();

        menuPopup = new BookshelfPopupMenu(getActivity(), UserManager.isListMode(), menuListener);
        menuPopup.showAt(titleImage);
        LayoutStatsUtils.reportTabClick(0);
    }

    /**
     * Returns the height of the read-percent view in the first visible grid child; the grid must
     * already have at least one laid-out child. The share drawing subtracts this height per row
     * because only covers and names are drawn.
     */
    final int getBookItemHeight() {
        View view = bookGridView.getChildAt(0);
        View readProgress = view.findViewById(R.id.tv_book_read_percent);
        return readProgress.getHeight();
    }

    /**
     * Initialize the bookshelf grid in list or grid mode.
     */
    @SuppressLint("NewApi")
    final void initBookGrid() {
        // Choose the column count and adapter from the saved list-mode setting. drawShareImage
        // also calls this to undo the share layout, so anything it resets here is restored after
        // sharing.
        if (UserManager.isListMode()) {
            bookGridView.setNumColumns(1);
            bookAdapter = new BookListAdapter(getActivity(), "");
        } else {
            bookGridView.setNumColumns(3);
            bookAdapter = new GridBookAdapter(getActivity(), "");
        }
        // A cache color hint of 0 makes the list redraw without a solid cache color behind its
        // rows.
        bookGridView.setCacheColorHint(0);
        bookGridView.setVerticalScrollBarEnabled(false);
        bookGridView.setSelector(R.drawable.bg_list_selector);
        bookGridView.setAdapter(bookAdapter);
        dragLayer.setBookAdapter(bookAdapter);
        bookGridView.setOnItemLongClickListener(itemLongClickListener);
        bookGridView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The extra checkbox text, which offers to delete the local file, is added only for books
     * whose file type code is above SUE's and whose read type is LOCAL. The dialog is shown only
     * while the fragment is resumed.
     */
    static void showDeleteDialog(BookShelfFragment fragment) {
        Bundle bundle = new Bundle();
        DeleteBookshelfDialog.setDefaultContent(bundle);
        if (fragment.selectedBook.getFileType() > FileType.SUE.code
                && fragment.selectedBook.getReadTypeCode() == ReadType.LOCAL.code) {
            DeleteBookshelfDialog.setCheckBoxText(bundle, R.string.text_bookshelf_delete_local_file);
        }
        DeleteBookshelfDialog.setDeleteButtonText(bundle);
        DeleteBookshelfDialog.setCancelButtonText(bundle);
        if (fragment.isResumed()) {
            DeleteBookshelfDialog.showDialog(fragment.getFragmentManager(), bundle, fragment.deleteDialogListener);
        }
    }

    // Draws the title, the first books of the shelf and their names into one image and shares it
    static void drawShareImage(BookShelfFragment fragment) {
        // Only valid after shareBookshelf has removed the cover-flow header and set a 3-column
        // grid adapter, so grid child i is book i. The count excludes the adapter's last item and
        // is capped at nine.
        int maxCount = 9;
        int bookCount = fragment.bookAdapter.getCount() - 1;
        if (bookCount == 0) {
            ToastUtil.showToastRes(R.string.msg_bookshelf_empty_share);
        } else {
            if (bookCount > 9) {
                bookCount = 9;
            }
            // Rows are rounded up and never fewer than three: 7 books give 7/3 = 2 plus 1 for the
            // remainder = 3 rows, and 4 books give 2, raised to 3.
            int rowCount = bookCount / 3;
            if (bookCount % 3 != 0) {
                rowCount++;
            }
            if (rowCount < 3) {
                rowCount = 3;
            }
            fragment.shareView = fragment.titleLayout;
            fragment.titleAreaHeight = fragment.shareView.getHeight() - fragment.statusBarHeight;
            // Content height is the item height times the rows, plus the grid's top and bottom
            // padding, plus a scaled gap of 40 between rows, minus one read-progress height per
            // row, because that strip is not drawn in the image.
            fragment.contentHeight = fragment.bookGridView.getChildAt(0).getHeight() * rowCount
                    + fragment.bookGridView.getPaddingTop()
                    + fragment.bookGridView.getPaddingBottom()
                    + LayoutStatsUtils.scaleToScreen(40, 0) * (rowCount - 1)
                    - rowCount * fragment.getBookItemHeight();
            fragment.shareHeight = fragment.titleAreaHeight + fragment.contentHeight
                    + fragment.footerHeight + fragment.extraHeight;
            fragment.shareWidth = fragment.bookGridView.getWidth();
            // The canvas is as wide as the grid and as tall as the title, content, footer and
            // extra heights together; RGB_565 keeps no alpha, so every region is painted solid
            // below.
            Bitmap shareBitmap = Bitmap.createBitmap(fragment.shareWidth, fragment.shareHeight,
                                                     Bitmap.Config.RGB_565);
            fragment.shareCanvas = new Canvas(shareBitmap);
            Paint paint = new Paint();
            paint.setColor(fragment.getResources().getColor(R.color.bg_bookshelf_toptitle));
            fragment.shareCanvas.drawRect(0.0F, 0.0F, fragment.shareWidth, fragment.titleAreaHeight, paint);
            // -1 is opaque white (0xFFFFFFFF), used for the book area between the title band and
            // the footer band.
            paint.setColor(-1);
            fragment.shareCanvas.drawRect(0.0F, fragment.titleAreaHeight, fragment.shareWidth,
                                          fragment.shareHeight - fragment.footerHeight - fragment.extraHeight,
                                          paint);
            paint.setColor(fragment.getResources().getColor(R.color.bg_dynamic));
            fragment.shareCanvas.drawRect(0.0F,
                                          fragment.shareHeight - fragment.footerHeight - fragment.extraHeight,
                                          fragment.shareWidth, fragment.shareHeight - fragment.extraHeight,
                                          paint);
            Bitmap titleBitmap = BitmapUtils.getViewBitmap(fragment.shareView);
            // The captured title view includes the status bar area at its top, so the copy starts
            // statusBarHeight pixels down and keeps only titleAreaHeight rows.
            Bitmap titleAreaBitmap = Bitmap.createBitmap(titleBitmap, 0, fragment.statusBarHeight,
                                                         titleBitmap.getWidth(), fragment.titleAreaHeight);
            BitmapUtils.recycle(titleBitmap);
            fragment.shareCanvas.drawBitmap(titleAreaBitmap, 0.0F, 0.0F, null);
            BitmapUtils.recycle(titleAreaBitmap);
            if (bookCount != 0) {
                if (bookCount <= 9) {
                    maxCount = bookCount;
                }
                // Positions fill the canvas left to right in rows of three. index = position + 1,
                // column = index % 3 gives 1, 2, 0 for the left, middle and right cells, and row =
                // index / 3 rounds up: position 4 gives index 5, column 2 and row 2, which is the
                // middle cell of the second row.
                for (int position = 0; position < maxCount; position++) {
                    View itemView = fragment.bookGridView.getChildAt(position);
                    ShelfBook book = fragment.bookAdapter.getBook(position);
                    View coverView;
                    View nameView;
                    // Group tiles, tiles with a book id of 0 or less, and ordinary books each keep
                    // their cover in a different view id; all three share the same name view id.
                    if (book.isGroup()) {
                        coverView = itemView.findViewById(R.id.view_group);
                        nameView = itemView.findViewById(R.id.tv_book_name);
                    } else if (book.getBookId() <= 0) {
                        coverView = itemView.findViewById(R.id.addIv);
                        nameView = itemView.findViewById(R.id.tv_book_name);
                    } else {
                        coverView = itemView.findViewById(R.id.iv_book_cover);
                        nameView = itemView.findViewById(R.id.tv_book_name);
                    }
                    int[] origin = new int[2];
                    int index = position + 1;
                    int column = index % 3;
                    int row = index / 3;
                    if (column != 0) {
                        row++;
                    }
                    int left = column == 1 ? fragment.bookGridView.getPaddingLeft()
                            : column == 2 ? fragment.bookGridView.getPaddingLeft()
                                    + fragment.bookGridView.getChildAt(0).getWidth()
                            : column == 0 ? fragment.bookGridView.getPaddingLeft()
                                    + fragment.bookGridView.getChildAt(0).getWidth() * 2 : 0;
                    // Each row above this one adds one item height minus its read-progress height,
                    // matching the shortened rows in contentHeight. A scaled gap of 20 per row
                    // number is then added: row 2 gets its top at title + paddingTop + (itemHeight
                    // - progressHeight) + 2 × gap20.
                    int rowTop = fragment.titleAreaHeight + fragment.bookGridView.getPaddingTop()
                            + (fragment.bookGridView.getChildAt(0).getHeight() - fragment.getBookItemHeight())
                            * (row - 1);
                    int top = row * LayoutStatsUtils.scaleToScreen(20, 0) + rowTop;
                    origin[0] = left;
                    origin[1] = top;
                    Bitmap coverBitmap = BitmapUtils.getViewBitmap(coverView);
                    int[] coverPoint = computeOffset(coverView, origin, true);
                    fragment.shareCanvas.drawBitmap(coverBitmap, coverPoint[0], coverPoint[1], null);
                    BitmapUtils.recycle(coverBitmap);
                    Bitmap nameBitmap = BitmapUtils.getViewBitmap(nameView);
                    int[] namePoint = computeOffset(nameView, origin, false);
                    fragment.shareCanvas.drawBitmap(nameBitmap, namePoint[0], namePoint[1], null);
                    BitmapUtils.recycle(nameBitmap);
                }
            }
            // The bitmap is recycled right after saving, so the share step below reads only the
            // saved file.
            BitmapUtils.saveShareImage(shareBitmap);
            BitmapUtils.recycle(shareBitmap);
            // restore
            fragment.titleLayout.setTitleWithCount(R.string.title_bookshelf,
                                                   fragment.bookshelfManager.getBookTotal(), false);
            fragment.titleLayout.setSearchVisible(true);
            fragment.titleLayout.setMoreVisible(true);
            // Same onStart-then-onStop sequence as shareBookshelf, which puts the title back in
            // the state it had when light-title visibility was recorded.
            TitleLayout.onStart();
            if (fragment.lightTitleVisible) {
                TitleLayout.onStop();
            }
            // Rebuilding the grid puts back the cover flow header and the list or grid adapter
            // that the share layout replaced.
            fragment.bookGridView.addHeaderView(fragment.coverFlowLayout);
            fragment.initBookGrid();
            // loadingDialog is created by shareBookshelf; calling this without that step first
            // would dismiss a null dialog.
            fragment.loadingDialog.dismiss();
            File file = BitmapUtils.getShareImageFile();
            // Sharing starts only if the saved image file exists; the cancel listener gets the
            // fragment so it can act on it when the share is cancelled.
            if (file.exists()) {
                BookShelfCancelListener shareListener = new BookShelfCancelListener(fragment);
                ShareHelper.shareMyBookshelf(fragment.getActivity(), file.getAbsolutePath(), shareListener);
            }
        }
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // Reads bookshelfManager for the title count, so onCreate must have run first; the normal
        // fragment lifecycle ensures this.
        View view = inflater.inflate(R.layout.fragment_bookshelf, null, false);

        // init bookshelf title
        LinearLayout barLayout = (LinearLayout) view.findViewById(R.id.bookshelf_top_title);

        titleLayout = new TitleLayout(getActivity());
        titleImage = titleLayout.getMoreButton();
        titleLayout.setTitleRes(R.string.title_bookshelf);
        titleLayout.setMoreListener(this);
        titleLayout.setTitleWithCount(R.string.title_bookshelf, bookshelfManager.getBookTotal(),
                                      false);
        barLayout.addView(titleLayout);
        barLayout.bringToFront();

        // init book grid
        bookGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.dragView);
        // Drag wiring is two-way: the layer holds the controller and the grid, and the controller
        // reports drag end back to the layer and also holds the grid.
        dragController = new DragController(getActivity());
        dragLayer = (DragLayer) view.findViewById(R.id.dragLayer);
        dragLayer.setController(dragController);
        dragLayer.setResetListener(dragListener);
        dragLayer.setGridView(bookGridView);
        dragController.setDragEndListener(dragLayer);
        dragController.setNormalGridView(bookGridView);
        deleteZone = (DeleteZone) view.findViewById(R.id.deleteZone);
        dragLayer.setDeleteZone(deleteZone);

        // category exit receiver and bookshelf empty view.
        if (bookExitReceiver != null) {
            getActivity().unregisterReceiver(bookExitReceiver);
        }
        bookExitReceiver = new BookShelfOperateReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("com.mivaro.mobile.subook.bookshelf.bookexitcategoryview");
        // The receiver is registered here and unregistered in onDestroy; a receiver from an
        // earlier view creation is unregistered before the new one is registered.
        getActivity().registerReceiver(bookExitReceiver,
                                       intentFilter);
        emptyView = view.findViewById(R.id.bookshelf_empty_view);
        emptyMsgView = (TextView) view.findViewById(R.id.tv_msg_bookshelf_empty);
        gotoBookstoreButton = (Button) view.findViewById(R.id.iv_goto_bookstore);
        wifiImportButton = (Button) view.findViewById(R.id.iv_wifi_import);
        localImportButton = (Button) view.findViewById(R.id.iv_local_import);
        emptyMsgView.setTypeface(SNApplication.getInstance().defaultTypeface);

        emptyView.setOnClickListener(this);
        gotoBookstoreButton.setOnClickListener(this);
        wifiImportButton.setOnClickListener(this);
        localImportButton.setOnClickListener(this);

        // CoverFlow
        coverFlowLayout = view.findViewById(R.id.fancyCoverFlowRl);
        coverFlow = (FancyCoverFlow) view.findViewById(R.id.fancyCoverFlow);
        coverFlow.setParentLayout(coverFlowLayout);

        // bookGridView header and footer view.
        ((ViewGroup) view).removeView(coverFlowLayout);
        ((ViewGroup) view).removeView(emptyView);
        // The cover flow and empty view come from the inflated layout and are detached from the
        // root before being added as grid header and footer, since a view can have only one
        // parent.
        bookGridView.addHeaderView(coverFlowLayout);
        bookGridView.addFooterView(emptyView);

        // init category view
        categoryView = (CategoryView) view.findViewById(R.id.categoryView);
        categoryView.setVisibility(View.GONE);
        dragLayer.setCategoryView(categoryView);
        dragController.setEditMode(false);

        // bind cover flow to the grid
        coverFlow.bindGridView(bookGridView);

        // View size
        LayoutStatsUtils.setViewSizeByWidth(coverFlowLayout, 720, 456);
        LayoutStatsUtils.setPaddingMixed(0, 60, 60, coverFlowLayout);
        LayoutStatsUtils.setViewSizeByWidth(coverFlow, 684, 336);

        // empty view size
        LayoutStatsUtils.setMarginsMixed(0, 0, 65, 30, emptyMsgView);
        LayoutStatsUtils.setViewSizeMixed(gotoBookstoreButton, -2, 80);
        LayoutStatsUtils.setViewSizeMixed(wifiImportButton, -2, 80);
        LayoutStatsUtils.setViewSizeMixed(localImportButton, -2, 80);

        initBookGrid();
        MainActivity activity = (MainActivity) getActivity();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setStatusBarColor(R.color.transparent);
        dragLayer.setBookAdapter(bookAdapter);
        // The first-time guide is shown only when the user manager reports this is the first visit
        // to the bookshelf.
        activity.setGuideVisible(UserManager.isFirstToBookshelfFragment());
        pptvImageView = (ImageView) view.findViewById(R.id.pptvIv);
        LayoutStatsUtils.setMarginsByWidth(0, 0, 456, 0, pptvImageView);
        pptvImageView.setOnClickListener(new BookShelfSearchClickListener(this));
        bookGridView.setOnScrollListener(scrollListener);
        return view;
    }

    @Override
    public final void refresh() {
        // Does nothing unless resumed; onResume calls it again when the manager reports a change,
        // so updates made while paused are picked up there.
        if (isResumed()) {
            if (categoryView.getVisibility() == View.VISIBLE) {
                // Reset category data.
                categoryView.refresh();
                if (bookAdapter != null) {
                    bookAdapter.refreshList();
                }
            } else {
                if (bookAdapter != null) {
                    // Reset book data.
                    bookAdapter.refreshList();
                    // When the manager holds no books, the adapter is cleared and the empty-state
                    // footer is shown; otherwise the footer is hidden.
                    if (bookshelfManager.getBookTotal() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        bookAdapter.clearBooks();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            titleLayout.setTitleWithCount(R.string.title_bookshelf,
                                          bookshelfManager.getBookTotal(), false);
        }
    }

    /**
     * The pptv image shows only when asked for and the device is on the pptv channel; before
     * createView the view is null and the call does nothing.
     */
    public final void setPptvVisible(boolean need) {
        if (pptvImageView != null) {
            if (need && DeviceUtils.isPptvChannel()) {
                pptvImageView.setVisibility(View.VISIBLE);
            } else {
                pptvImageView.setVisibility(View.GONE);
            }
        }
    }

    public final void showCategories() {
        openCategoryView();
    }

    /**
     * Returns true only if the category view was visible and is now hidden. A refresh runs only
     * when the manager's changed flag was set, and the flag is cleared first, so the same change
     * is not reloaded twice.
     */
    public final boolean hideCategoryView() {
        if (categoryView != null && categoryView.getVisibility() == View.VISIBLE) {
            categoryView.setVisibility(View.GONE);
            if (bookshelfManager.isChanged()) {
                bookshelfManager.setChanged(false);
                refresh();
            }
            return true;
        } else {
            return false;
        }
    }

    public final void resetTitle() {
        if (titleLayout != null) {
            TitleLayout.onStop();
        }
    }

    public static void doNothing() {
    }

    ConfirmListener pptvListener = new BookShelfRefreshListener(this);

    private DownloadStateListener downloadListener = new BookShelfBookNameListener(this);

    BookShelfBookChangeListener bookshelfListener = new BookShelfBookChangeListener(this);

    // Screenshot view
    View shareView;
    int statusBarHeight = 0;
    Canvas shareCanvas;
    int shareWidth = 0;
    int shareHeight = 0;
    int titleAreaHeight = 0;
    int contentHeight = 0;
    int footerHeight = 0;
    int extraHeight = 0;
    boolean lightTitleVisible = false;

    @SuppressLint("NewApi")
    public final void shareBookshelf() {
        // Count minus one is the same count drawShareImage uses; zero or fewer means there is
        // nothing to draw, so only a toast is shown.
        if (bookAdapter.getCount() - 1 <= 0) {
            ToastUtil.showToastRes(R.string.msg_bookshelf_empty_share);
            return;
        }
        // status bar height
        statusBarHeight = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
        // show progress dialog
        Bundle args = new Bundle();
        LoadingDialog.setMessage(args, app.getResources().getString(R.string.loading));
        // The loading dialog cannot be cancelled and is dismissed by drawShareImage; it is shown
        // only while resumed, but it is created either way so the later dismiss has an object.
        LoadingDialog.setCancelableArg(args, false);
        loadingDialog = LoadingDialog.newInstance(args);
        if (isResumed()) {
            loadingDialog.show(getChildFragmentManager(), "LoadingDialog");
        }
        // switch the title and the grid to the share layout
        lightTitleVisible = titleLayout.isLightTitleVisible();
        titleLayout.setTitleWithCount(R.string.title_my_bookshelf, bookshelfManager.getBookTotal(),
                                      true);
        titleLayout.setSearchVisible(false);
        titleLayout.setMoreVisible(false);
        TitleLayout.onStart();
        if (lightTitleVisible) {
            TitleLayout.onStop();
        }

        // Builds a separate 3-column grid adapter for the snapshot. Its drag position is the last
        // index, capped at 8 (the ninth slot): 12 items give 8, and 5 items give 4.
        GridBookAdapter gridAdapter = new GridBookAdapter(getActivity(), "");
        bookGridView.setNumColumns(3);
        int lastPosition = gridAdapter.getCount() - 1;
        gridAdapter.setDragPosition(lastPosition >= 9 ? 8 : lastPosition);
        // Removing the header and detaching it from any parent leaves the grid children as book
        // items only, which drawShareImage relies on; initBookGrid later re-adds the grid adapter,
        // and drawShareImage re-adds the header.
        bookGridView.removeHeaderView(coverFlowLayout);
        if ((ViewGroup) coverFlowLayout.getParent() != null) {
            ((ViewGroup) coverFlowLayout.getParent()).removeView(coverFlowLayout);
        }
        bookGridView.setAdapter(gridAdapter);
    }

    @Override
    public void onClick(View target) {
        switch (target.getId()) {
            case R.id.iv_goto_bookstore:
                ((MainActivity) getActivity()).switchToBookStoreTab();
                break;

            case R.id.iv_wifi_import:
                DeviceUtils.startWifiImport(getActivity());
                break;

            case R.id.iv_local_import:
                getActivity().startActivity(new Intent(getActivity(), LocalImportActivity.class));
                break;

            case R.id.btn_more:
                openCategoryView();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Manager lookups happen here, before createView, because both createView and the listener
        // registration below need them.
        userInfo = (UserManager) SNApplication.getInstance().getManager("user");
        bookshelfManager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");

        setDownloadListening(true);
        setBookshelfListening(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from createView only while the activity is still attached; the
        // two manager listeners are always removed, balancing onCreate.
        if (getActivity() != null && bookExitReceiver != null) {
            getActivity().unregisterReceiver(bookExitReceiver);
        }
        setDownloadListening(false);
        setBookshelfListening(false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the manager reports a change or the adapter's last book is selected, and
        // clears the changed flag so hideCategoryView does not refresh again for the same change.
        if (bookshelfManager.isChanged() || bookAdapter.isLastBookSelected()) {
            bookshelfManager.setChanged(false);
            refresh();
        }

        LayoutStatsUtils.reportClickNumber("", "110901", "");

        boolean isGuideShown = MainActivity.isGuideShown;
        resetTitle();
        // Posted with zero delay, so message 4662 is handled after onResume returns rather than
        // inside it.
        if (bookAdapter != null) handler.sendEmptyMessageDelayed(4662, 0L);
        MainActivity activity = (MainActivity) getActivity();
        // A share requested through the activity is posted as message 9046 after 1.5 seconds, and
        // the request flag is cleared so it fires only once per request.
        if (activity.isNeedToShareBookList()) {
            Message message = new Message();
            message.what = 9046;
            handler.sendMessageDelayed(message, 1500L);
            activity.clearNeedToShareBookList();
        }
        setPptvVisible(MainActivity.needBookShelfRefresh);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open popup menu so it is not left attached once the fragment is no longer
        // visible.
        if (bookAdapter != null) {
            StoreBookAdapter.restoreItemView();
        }
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }
}
