/*
 * Holds the reading state shared by every book pager: the parsed read position, the paint and line
 * metrics, the current page's content blocks, the selection buffers, highlights and the bookmark
 * tag. Subclasses supply layout and paging through openPage2, open, nextPage, prevPage,
 * getProgress and getPageCounts, while this class turns the position fields into bookmark and
 * digest queries, saves progress to the bookshelf and draws the page. Positions come in two pairs:
 * the saved chapter and offset, packed by getCurrentOffset, and the working chapter and offset,
 * packed by getTotalLength; bookmark and digest lookups use the range between them. Taps on
 * highlights, comment markers and the bookmark tag go out through the ReaderListener given to
 * setDocument, which must be set before addMark or removeMark run.
 */
package com.mivaro.mobile.subook.core.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookmarkSyncManager;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.BookmarkListener;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.Highlight;
import com.mivaro.mobile.subook.core.HighlightListener;
import com.mivaro.mobile.subook.core.HighlightManager;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.Selection;
import com.mivaro.mobile.subook.core.SelectionHandles;
import com.mivaro.mobile.subook.core.TextLayer;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.model.Bookmark;
import com.mivaro.mobile.subook.model.MarkType;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.SyncType;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ScreenScaleUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePager {
    protected SNApplication app;
    protected Context context;
    protected float density;
    protected UserManager userManager;
    protected BookshelfManager bookshelf;
    protected BookmarkSyncManager bookmarkManager;
    protected int screenWidth;
    protected int screenHeight;
    protected TextLayer textLayer;
    protected Selection selection;//选中文字区域
    protected Selection startSelection;
    protected Selection endSelection;
    protected HighlightManager highlightManager;//重要内容画笔线集合
    protected com.mivaro.mobile.subook.core.Bookmark bookmarkView;//书签标签
    protected Paint paint;
    protected float lineHeight;
    protected ShelfBook bookRecord;//书籍对象
    protected int pageIndex;
    protected int chapterIndex;
    /**
     * Chapter and offset where the current page began; refreshLayout copies them back into
     * chapterIndex and offsetInChapter before re-layout, and getCurrentOffset packs them.
     */
    protected int savedChapterIndex;
    protected int offsetInChapter;//章节偏移量
    protected int savedOffset;
    protected String filePath;
    protected String charset;//文本编码
    protected int linesPerPage;
    protected int lastOffset;//当前内容的字节长度
    protected float avgCharWidth;//平均汉字宽度
    /**
     * Recent page indexes kept by recordPageHistory, which trims the list after each add.
     */
    protected List<Integer> pageHistory;
    protected int totalPages;//总页数
    protected int chapterCount;//章节数量
    protected int lastPageIndex;
    protected int lastLayoutCount;
    protected int lastParagraphCount;
    protected int currentPage;
    protected List<ContentBlock> blocks;
    protected List<BoxBackgroundPainter> boxes;//区域画笔
    protected float batteryLevel;
    protected float pageOffsetX;
    protected boolean plainStatusBar;
    protected int marginX;//间隔x
    protected int marginY;//间隔y
    protected int pageHeight;
    protected int lineWidth;
    protected int dragStartX;
    protected int dragStartY;
    protected int dragMode;
    public boolean closed;
    protected boolean drawing;
    protected boolean changed;
    public boolean fromDetails;
    boolean hasBookmark;
    /**
     * Static, so it is shared by every pager; each constructor resets it to false, and draw skips
     * the percent text while it is true.
     */
    public static boolean hideProgress;//隐藏进度
    public static boolean ready;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor hands them to the highlight manager and the bookmark tag.
     */
    private BookmarkListener bookmarkListener = new BookmarkToggleListener(this);
    protected ReaderListener document;
    private HighlightListener highlightListener = new HighlightForwarder(this);

    public BasePager(ShelfBook bookRecord, Context context) {
        BasePager.hideProgress = false;
        this.pageHistory = new ArrayList<>();
        this.totalPages = 1;
        // Starts at 1 so that a pager which never sets a chapter count still lets setPositionCode
        // clamp the chapter to 0.
        this.chapterCount = 1;
        this.blocks = new ArrayList<>();
        this.boxes = new ArrayList<>();
        this.marginX = AppConfig.marginX;
        this.marginY = AppConfig.marginY;
        this.pageHeight = AppConfig.pageHeight;
        this.lineWidth = AppConfig.lineWidth;
        this.dragStartX = 0;
        this.dragStartY = 0;
        this.dragMode = 0;
        this.closed = false;
        this.drawing = false;
        this.changed = false;
        this.fromDetails = false;
        this.app = SNApplication.getInstance();
        this.context = context;
        this.density = DeviceUtils.getScreenDensity();
        this.userManager = (UserManager) this.app.getManager("user");
        this.bookshelf = (BookshelfManager) this.app.getManager("bookshelf");
        this.bookmarkManager = (BookmarkSyncManager) this.app.getManager("book_mark");
        this.screenWidth = DeviceUtils.getScreenWidth();
        this.screenHeight = DeviceUtils.getScreenHeight();
        this.textLayer = new TextLayer(this.density);
        this.selection = new Selection(this.density, this.textLayer);
        this.startSelection = new Selection(this.density, this.textLayer);
        this.endSelection = new Selection(this.density, this.textLayer);
        this.highlightManager = new HighlightManager();
        this.highlightManager.setListener(this.highlightListener);
        this.bookmarkView = new com.mivaro.mobile.subook.core.Bookmark();
        this.bookmarkView.setListener(this.bookmarkListener);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setTextAlign(Paint.Align.LEFT);
        this.paint.setTextSize(ScreenScaleUtils.scaleByScreen(SNApplication.getPreferences().getFontSize(), "WIDTH"));
        SNApplication.getInstance().applyDefaultFont(this.paint);
        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span plus 20 percent, so a span of 20 px
        // gives 24 px.
        this.lineHeight = (fontMetrics.descent - fontMetrics.ascent) * 1.2F;
        this.bookRecord = bookRecord;
        // totalPages starts as the book's chapter count and pageIndex as the stored read chapter
        // id; the stored read position is split into chapter (middle field) and offset (last
        // field), and both pairs start equal so the first layout begins there.
        this.totalPages = bookRecord.getBook().getChapterCount();
        this.pageIndex = bookRecord.getReadChapterId();
        this.chapterIndex = PositionCodec.getMiddleField(bookRecord.getReadPos());
        this.savedChapterIndex = this.chapterIndex;
        this.offsetInChapter = PositionCodec.getLastField(bookRecord.getReadPos());
        this.savedOffset = this.offsetInChapter;
        this.filePath = bookRecord.getBook().getLocalPath();
        // Whole lines only: a 600 px page with 24 px lines gives 25.
        this.linesPerPage = (int)((float)this.pageHeight / this.lineHeight);
    }

    // 按范围加载书签
    private List<Bookmark> loadMarks(int chapterId, long startPos, long endPos, int type) {
        // Queries stored marks of one type for this book, user and file type, within one chapter
        // and between two packed positions.
        return BookmarkSyncManager.loadBookmarksByRange(chapterId, startPos, endPos, type, this.bookRecord.getBookId(), this.bookRecord.getUserId(), this.bookRecord.getFileType());
    }
    //判断是否有书签
    public final boolean hasMark() {
        // True when at least one plain bookmark lies between the page's saved start and its
        // working position, in the chapter given by pageIndex.
        return !this.loadMarks(this.pageIndex, this.getCurrentOffset(), this.getTotalLength(), MarkType.MARK.code).isEmpty();
    }
    /**删除书签*/
    public final void deleteMarks() {
        // Every bookmark found in that same range is deleted, so a page holding several loses them
        // all.
        List<Bookmark> marks = this.loadMarks(this.pageIndex, this.getCurrentOffset(), this.getTotalLength(), MarkType.MARK.code);
        if(!marks.isEmpty()) {
            Iterator iterator = marks.iterator();
            while(iterator.hasNext()) {
                Bookmark mark = (Bookmark)iterator.next();
                this.bookmarkManager.deleteBookmark(mark);
            }
        }
    }

    public final long getMarkId() {
        Bookmark mark = this.buildMark(MarkType.MARK.code);
        // Builds a plain bookmark at the current position and stores it; the remote id is looked
        // up only when adding succeeds, otherwise the result is -1, which addMark treats as
        // failure along with any id not above zero.
        return this.bookmarkManager.addBookmark(mark)?BookmarkSyncManager.findRemoteId(mark):-1L;
    }

    public void saveProgress() {
        // Progress is written only when the saved position is not -1; the percent is 0 for zero
        // progress, 100 at or above 1, and otherwise scaled, so 0.37 becomes 37.
        float percent = 0.0F;
        if(this.getCurrentOffset() != -1L) {
            this.bookRecord.setReadChapterId(this.pageIndex);
            this.bookRecord.setReadPos(this.getCurrentOffset());
            float progress = this.getProgress();
            if(progress != 0.0F) {
                if(progress >= 1.0F) {
                    percent = 100.0F;
                } else {
                    percent = progress * 100.0F;
                }
            }
            this.bookRecord.setReadPercent(percent);
            this.bookRecord.setReadTime(System.currentTimeMillis());
            this.bookshelf.addBookAndSync(this.bookRecord);
        }

        // Runs whether or not progress was written, refreshing the group the book is filed under.
        if(!TextUtils.isEmpty(this.bookRecord.getCategoryName())) {
            this.bookshelf.refreshBookInGroup(this.userManager.getUserId(), this.bookRecord.getCategoryName());
        }
    }

    public long getCurrentOffset() {
        // Packs the saved chapter and offset, where the current page began.
        return PositionCodec.pack2(this.savedChapterIndex, this.savedOffset);
    }

    public long getTotalLength() {
        // Packs the working chapter and offset, which refreshLayout resets to the saved pair
        // before openPage2 runs.
        return PositionCodec.pack2(this.chapterIndex, this.offsetInChapter);
    }

    public final int getSavedOffset() {
        return this.savedOffset;
    }

    public void close() {
        // Marks the pager closed, which stops drawOverlay, and empties the selection buffers,
        // highlights, text items, blocks and note boxes; blocks and boxes are null-checked because
        // refreshLayout assigns them from openPage2 and getNavigationItems, and the base
        // getNavigationItems returns null.
        this.closed = true;
        this.highlightManager.clear();
        this.selection.clearItems();
        this.startSelection.clearItems();
        this.endSelection.clearItems();
        if(this.textLayer != null) {
            this.textLayer.clearItems();
        }

        if(this.blocks != null) {
            this.blocks.clear();
        }

        if(this.boxes != null) {
            this.boxes.clear();
        }

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onConfigChanged() {
    }

    public void reload() {
    }

    /**
     * Chapter pagers roll back a chapter switch that is waiting for login or purchase, retry it,
     * load the current chapter from its start, and mark the shelf entry updated; the other pagers
     * have no chapter switch to handle.
     */
    public void cancelChapterSwitch() {
    }

    public void retryChapterLoad() {
    }

    public boolean loadChapterFromStart() {
        return false;
    }

    public void markUpdated() {
    }


    public abstract boolean seekToPage(int page);

    public final boolean isDrawing() {
        return this.drawing;
    }

    protected final boolean hasSelectedBlock() {
        if(this.blocks != null) {
            // Only the first three blocks are checked; a selected one hides the title and status
            // bar in draw and drawOverlay.
            for(int i = 0; i < this.blocks.size() && i < 3; ++i) {
                if(this.blocks.get(i).isSelected()) {
                    return true;
                }
            }
        }

        return false;
    }

    public final ShelfBook getBookRecord() {
        return this.bookRecord;
    }

    /**
     * refreshLayout stores the list returned here as blocks, after rewinding the working position
     * to the page start.
     */
    protected abstract List<ContentBlock> openPage2();

    public void onLoaded() {
    }

    public abstract void open();

    public abstract boolean saveReadingPosition();

    protected void onPageFull() {
    }

    public abstract boolean nextPage();

    public abstract boolean prevPage();

    public abstract float getProgress();

    public abstract void setScrollProgress(float progress);

    public abstract int[] getPageCounts();

    public abstract int[] getPageState();

    public boolean isSupported() {
        return true;
    }

    public ContentBlock getPage(int x, int y) {
        return null;
    }

    public void refreshLayout() {
        // Reapplies font, size and colour, then recomputes line height and lines per page the same
        // way as the constructor; night mode replaces the preference text colour with a fixed
        // colour.
        SNApplication.getInstance().applyDefaultFont(this.paint);

        this.paint.setTextSize(ScreenScaleUtils.scaleByScreen(SNApplication.getPreferences().getFontSize(), "WIDTH"));
        if(SNApplication.getPreferences().getNightMode() == 0) {
            this.paint.setColor(SNApplication.getPreferences().getTextColor());
        } else {
            this.paint.setColor(-10330015);
        }

        Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
        this.lineHeight = (fontMetrics.descent - fontMetrics.ascent) * 1.2F;
        this.linesPerPage = (int)((float)this.pageHeight / this.lineHeight);
        // Rewinds the working position to the page start so openPage2 lays out the same page again
        // under the new metrics.
        this.offsetInChapter = this.savedOffset;
        this.chapterIndex = this.savedChapterIndex;
        this.blocks = this.openPage2();
        this.boxes = this.getNavigationItems();
        // Runs after openPage2, so the bookmark lookup uses whatever working position the new
        // layout leaves.
        this.hasBookmark = this.hasMark();
        this.bookmarkView.setBookmarked(this.hasBookmark);
    }

    public String getChapterTitle(ShelfBook book) {
        return book.getBook().getTitle();
    }

    /**
     * Returns null in the base class; draw skips null boxes and drawOverlay passes them on
     * unchanged.
     */
    protected List<BoxBackgroundPainter> getNavigationItems() {
        return null;
    }

    public final void removeMark() {
        // Deletes the page's bookmarks, then rereads the flag from storage rather than assuming
        // false, and asks the listener to redraw.
        this.deleteMarks();
        com.mivaro.mobile.subook.utils.ToastUtil.showToastRes(R.string.delete_mark_done);
        this.hasBookmark = this.hasMark();
        this.bookmarkView.setBookmarked(this.hasMark());
        this.document.onRefresh();
    }

    public final void setBatteryLevel(float level) {
        this.batteryLevel = level;
    }

    public final void collectWordRange(float left, float top, float right, float bottom) {
        this.textLayer.collectWordRange(this.selection, left, top, right, bottom);
    }

    public final void collectVisible(float left, float top, float right, float bottom) {
        this.textLayer.collectVisible(this.selection, left, top, right, bottom);
    }

    public final void setDocument(ReaderListener listener) {
        this.document = listener;
    }

    protected final void saveAndSync(String content) {
        // The book is flagged and saved before any network step, so the flag is stored even
        // offline.
        this.bookRecord.setBad(true);
        this.bookshelf.saveBook(this.bookRecord);
        this.bookshelf.refreshBookInList(this.bookRecord);
        // The report is sent only when a network is available and the book is not both read
        // locally and owned by user "0".
        if(DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
            new NetExchangeTask(this).execute(new String[]{content});
        }
    }

    public final void loadDigests() {
        // The bookmark flag is refreshed first, then all highlights are rebuilt from the stored
        // digests of the page range.
        this.hasBookmark = this.hasMark();
        this.bookmarkView.setBookmarked(this.hasBookmark);
        this.highlightManager.getHighlights().clear();
        long startPos = this.getCurrentOffset();
        long endPos = this.getTotalLength();
        List digests = BookmarkSyncManager.loadBookmarksByRange(this.pageIndex, startPos, endPos, MarkType.DIGEST.code, this.bookRecord.getBookId(), this.bookRecord.getUserId(), this.bookRecord.getFileType());

        Highlight highlight;
        // The loop's update clause adds each highlight to the manager only after its body has
        // filled it.
        for(Iterator iterator = digests.iterator(); iterator.hasNext(); this.highlightManager.getHighlights().add(highlight)) {
            Bookmark digest = (Bookmark)iterator.next();
            highlight = new Highlight(this.density);
            highlight.setTimestamp(digest.getId());

            // Characters match a digest on a half-open range: a digest from 100 to 103 takes
            // positions 100, 101 and 102; a digest with no character on this page yields an empty
            // highlight.
            for(int i = 0; i < this.textLayer.size(); ++i) {
                CharPosition item = this.textLayer.getItem(i);
                if(item.position >= digest.getStartPos() && item.position < digest.getEndPos()) {
                    highlight.addLine(item);
                }
            }

            highlight.attachComment(digest.getComment());
        }

        // A second pass hooks each highlight's comment marker to a MarkerForwarder, so marker taps
        // reach the listener.
        Iterator highlights = this.highlightManager.getHighlights().iterator();

        while(highlights.hasNext()) {
            Highlight current = (Highlight)highlights.next();
            current.getComment().setListener(new MarkerForwarder(this));
        }

    }

    public void setPositionCode(long positionCode) {
        // The chapter field is clamped to the last chapter, and both the saved and working pairs
        // take the new position so the next layout starts there.
        this.chapterIndex = PositionCodec.getMiddleField(positionCode);
        if(this.chapterIndex > this.chapterCount - 1) {
            this.chapterIndex = this.chapterCount - 1;
        }

        this.savedChapterIndex = this.chapterIndex;
        this.offsetInChapter = PositionCodec.getLastField(positionCode);
        this.savedOffset = this.offsetInChapter;
    }

    public final void draw(Canvas canvas) {
        this.drawing = true;
        // Clears the whole canvas to transparent before painting the background, so nothing from
        // the previous frame shows through.
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(clearPaint);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        PageRenderer.drawBackground(canvas);
        // Content layers stack in order: note boxes, text, the live selection, stored highlights,
        // then the bookmark tag on top; all are skipped on a page without blocks.
        if(this.blocks != null && this.blocks.size() > 0) {
            if(this.boxes != null && this.boxes.size() > 0) {
                PageRenderer.drawNotes(canvas, this.boxes);
            }

            PageRenderer.drawItems(canvas, this.blocks);
            this.selection.drawHighlights(canvas);
            this.highlightManager.draw(canvas);
            this.bookmarkView.draw(canvas);
        }

        // Title, battery, clock and progress are drawn only for a non-negative pageIndex and when
        // none of the first three blocks is selected.
        if(this.pageIndex >= 0 && !this.hasSelectedBlock()) {
            PageRenderer.drawTitle(canvas, this.getChapterTitle(this.bookRecord));
            PageRenderer.drawBattery(canvas, this.batteryLevel);
            PageRenderer.drawTime(canvas);
            int[] pageCounts = this.getPageCounts();
            // Page numbers need a full status bar and at least two counts; otherwise the percent
            // is drawn unless hideProgress is set.
            if(!this.plainStatusBar && pageCounts != null && pageCounts.length >= 2) {
                PageRenderer.drawPageNumber(canvas, pageCounts[1], pageCounts[0]);
            } else if(!hideProgress) {
                PageRenderer.drawPercent(canvas, this.getProgress());
            }
        }

        this.drawing = false;
    }

    public void drawOverlay(Canvas canvas) {
        // Unlike draw, this requires pageIndex above 0 and an open pager; with no page counts the
        // status bar gets zeros.
        if(!this.hasSelectedBlock() && !this.closed && this.pageIndex > 0) {
            int[] pageCounts = this.getPageCounts();
            if(pageCounts != null) {
                PageRenderer.drawStatusBar(canvas, this.batteryLevel, pageCounts[1], pageCounts[0], this.boxes);
            } else {
                PageRenderer.drawStatusBar(canvas, this.batteryLevel, 0, 0, this.boxes);
            }
        }

    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void jumpToPosition(ChapterPosition position) {
    }

    public void jumpToPositionSmooth(ChapterPosition position, boolean smooth) {
    }

    // 将行内剩余宽度平均分配到各字符之间
    protected final void spreadItems(List<CharPosition> items, float textWidth, boolean justify) {
        // remaining is the line's free width, textWidth is reused as the average character width,
        // and spacing splits remaining over the gaps. For lineWidth 300, textWidth 280 and 5
        // items: remaining 20, average 56, spacing 5; since 20 is under 84 the spread applies,
        // item 0 gains 0 on its left and 5 on its right, item 4 gains 20 and 25. A single item
        // gives spacing 0 and stays put.
        if(items.size() > 0) {
            float remaining = (float)this.lineWidth - textWidth;
            float count = (float)items.size();
            textWidth /= count;
            float spacing = count > 1.0F?remaining / (count - 1.0F):0.0F;
            // Unjustified lines are spread only when the free width is under one and a half
            // average characters, so lines with a wide gap keep their natural spacing.
            if((justify || remaining < 1.5D * (double)textWidth) && spacing > 0.0F) {
                int index = 0;

                for(CharPosition item : items) {
                    item.left += (float)index * spacing;
                    item.right += (float)(index + 1) * spacing;
                    ++index;
                }
            }
        }

    }

    public final void setChanged(boolean changed) {
        this.changed = changed;
    }

    public final boolean addMark() {
        boolean added = false;
        // A toast shows only on success; either way the flag is reread from storage and the
        // listener redraws.
        if(this.getMarkId() > 0L) {
            com.mivaro.mobile.subook.utils.ToastUtil.showToastRes(R.string.add_mark_done);
            added = true;
        }

        this.hasBookmark = this.hasMark();
        this.bookmarkView.setBookmarked(this.hasMark());
        this.document.onRefresh();
        return added;
    }

    public final void moveSelection(boolean toStart, boolean toEnd) {
        // The live selection is appended to the start or end buffer (start wins if both flags are
        // set), then restarts from the page's first or last character; an empty page drops both
        // buffers instead.
        if(toStart) {
            this.startSelection.addAllItems(this.selection.getItems());
        } else if(toEnd) {
            this.endSelection.addAllItems(this.selection.getItems());
        }

        this.selection.clearItems();
        if(this.textLayer.size() == 0) {
            this.startSelection.clearItems();
            this.endSelection.clearItems();
        } else if(toStart) {
            this.selection.addItem(this.textLayer.getItem(0));
        } else if(toEnd) {
            this.selection.addItem(this.textLayer.getItem(this.textLayer.size() - 1));
        }

    }



    public final void clearSelection() {
        this.selection.clearItems();
        this.endSelection.clearItems();
        this.startSelection.clearItems();
    }

    public final String getSelectionText() {
        // Start buffer, live selection and end buffer joined in reading order; buildMark uses the
        // same order for digest content.
        return this.startSelection.toString() + this.selection.toString() + this.endSelection.toString();
    }

    public final int getSelectionCount() {
        return this.selection.size();
    }

    public final SelectionHandles getSelectionHandles() {
        return this.selection.getHandles();
    }

    public final Selection getSelection() {
        return this.selection;
    }

    public final TextLayer getTextLayer() {
        return this.textLayer;
    }

    public final Selection getStartSelection() {
        return this.startSelection;
    }

    public final Selection getEndSelection() {
        return this.endSelection;
    }

    public final boolean onTouch(MotionEvent event) {
        // Highlights get the event first; the bookmark tag sees it only when no highlight consumed
        // it.
        return this.highlightManager.onTouch(event)?true:this.bookmarkView.onTouch(event);
    }

    public final boolean hitTest(MotionEvent event) {
        // Same order as onTouch, but for the tag only its bounds are tested.
        return this.highlightManager.hitTest(event)?true:this.bookmarkView.bounds.contains(event.getX(), event.getY());
    }

    public final Bookmark buildMark(int type) {
        // Both read types store the current progress as percent; local books get user "local" and
        // the LOCAL sync code, other books keep their user and the SYNC code.
        Bookmark mark = new Bookmark();
        mark.setPercent(0.0F);
        long onlineId = SyncType.SYNC.code;
        if(this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code) {
            mark.setPercent(this.getProgress());
            mark.setUserId(this.bookRecord.getUserId());
        } else {
            mark.setUserId("local");
            onlineId = SyncType.LOCAL.code;
            mark.setPercent(this.getProgress());
        }

        mark.setOnlineId(onlineId);
        // A digest stores the text of all three selection buffers; a plain bookmark stores the
        // page's text prefix.
        mark.setContent(type == MarkType.DIGEST.code?this.startSelection.toString() + this.selection.toString() + this.endSelection.toString():this.textLayer.getTextPrefix());
        mark.setBookId(this.bookRecord.getBookId());
        mark.setChapterId(this.pageIndex);
        if(type == MarkType.DIGEST.code) {
            // The digest start comes from the start buffer when it holds anything, else from the
            // live selection; the end uses the end buffer the same way.
            if(this.startSelection.size() != 0) {
                mark.setStartPos(this.startSelection.getStartTime());
            } else {
                mark.setStartPos(this.selection.getStartTime());
            }

            if(this.endSelection.size() != 0) {
                mark.setEndPos(this.endSelection.getEndTime());
            } else {
                mark.setEndPos(this.selection.getEndTime());
            }
        } else {
            // A plain bookmark spans one position from the saved page start, so it falls at the
            // start of the range hasMark searches.
            mark.setStartPos(this.getCurrentOffset());
            mark.setEndPos(mark.getStartPos() + 1L);
        }

        mark.setBookTitle(this.bookRecord.getBook().getTitle());
        mark.setActionFlag(this.bookRecord.getActionFlag());
        mark.setBookAuthor(this.bookRecord.getBook().getAuthor());
        mark.setType(type);
        mark.setUpdateTime(System.currentTimeMillis());
        mark.setBookType(this.bookRecord.getFileType());
        return mark;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void recordPageHistory() {
        // Adds the current page, then drops the oldest entry once there are three, so [4, 5]
        // followed by page 6 becomes [5, 6].
        pageHistory.add(pageIndex);
        int historyCount = pageHistory.size();
        if (historyCount > 2) {
            for ( int i = 0; i < historyCount-2; i++ ) {
                pageHistory.remove(i);
            }
        }
    }

    public final List<Integer> getPageHistory() {
        // Returns the live list, so callers see and share later changes.
        return pageHistory;
    }
}
