/*
 * Lays out and pages through an online book chapter by chapter. Each chapter is a run of encrypted
 * slice files, read through a per-book disk cache, decrypted, and held one at a time in
 * pageBuffer. open either finds stored decryption values and calls saveReadingPosition, or starts
 * a book-info fetch whose handler stores them and then calls it. Chapter loads run on
 * PageLoadThread, and the static onLoadResult passes a result code to handleLoadResult, which
 * places the position according to loadMode. nextPage and prevPage move with layoutPage and
 * layoutPreviousPage, cross slice boundaries inside a chapter, and start a chapter load at either
 * chapter edge, guarded by the static sTurning flag.
 */
package com.mivaro.mobile.subook.core.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mivaro.drm.sdk.crypto.Decryptor;
import com.mivaro.drm.sdk.error.crypto.DecryptException;
import com.mivaro.mobile.subook.model.ActionFlag;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.YifenRegistActivity;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.reader.ChapterInfo;
import com.mivaro.mobile.subook.model.reader.DeviceInfo;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.reader.TtsController;
import com.mivaro.mobile.subook.dao.ChapterInfoDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.dao.DecryptDao;
import com.mivaro.mobile.subook.model.BookStatus;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.api.BookApi;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.mobile.subook.utils.cache.disk.DiskCache;
import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager for an online book whose chapters are split into numbered ".sli" slice files, downloaded
 * into a per-book disk cache and decrypted with a per-book key and IV. Position is tracked as
 * pageIndex, a slice index and a byte offset into the decrypted slice held in pageBuffer.
 */
public class ChapterPager extends BasePager {

    /**
     * 章节切换进行中时置位，用来屏蔽再次翻章。
     */
    public static boolean sTurning = false;

    /**
     * Holds the two values passed to Decryptor.decrypt for this book. It comes from DecryptDao in
     * open, or from a successful book-info reply in onBookInfoResult.
     */
    DeviceInfo bookDetail;

    /**
     * Disk cache opened in open under "book/" plus the book id. Slice n of a chapter is stored as
     * the chapter URL followed by n+1 and ".sli", so slice 0 is file "1.sli" under that prefix.
     */
    DiskCache sliceCache;
    /**
     * Number of slices in the current chapter. Forward paging stops at sliceCount - 1, and
     * getProgress divides by it.
     */
    protected int sliceCount;
    /**
     * Metadata of the loaded chapter, whose URL is the prefix of every slice file name. While it
     * is null, loadSliceBuffer reports failure.
     */
    ChapterInfo chapterInfo;

    /**
     * Response read by handleLoadResult when the code is -2: its result number, error code and
     * message pick the branch and the toast text.
     */
    ApiResponse lastResult;

    SparseArray<ApiResponse> resultCache = new SparseArray<ApiResponse>();

    /**
     * Background preload thread, created lazily when the network is up and fed chapter numbers
     * through addPendingIndex. clearPreloadThread drops the reference so the next load creates a
     * new one.
     */
    PagePreloadThread silenceThread;
    /**
     * Width of a space plus half a pixel, set in resetMetrics. lineWidth divided by it bounds how
     * many characters are tried for one line; for example, 300 / 5 allows at most 60.
     */
    protected float spaceWidth;
    /**
     * Decrypted bytes of the slice currently in use, replaced on each loadSliceBuffer. lastOffset
     * is its length, and all offsets in the paragraph readers are absolute indexes into it.
     */
    protected ByteBuffer pageBuffer;
    /**
     * Set by onLoaded. The next layoutPage steps back to the start of the paragraph before its
     * first line and clears the flag when the page is done.
     */
    protected boolean pendingRefresh = false;
    /**
     * Set by onConfigChanged so the next layoutPage calls resetMetrics once before measuring.
     */
    protected boolean metricsDirty = false;
    boolean paused = false;
    /**
     * Position code to restore on a resume load. It starts as the record's read position, is
     * replaced by setPositionCode, and is applied only in loadMode 2.
     */
    private long startTime;
    /**
     * Fraction of the whole book chosen in setScrollProgress, used by loadMode 3 to pick the slice
     * inside the target chapter.
     */
    protected float progressRatio;

    /**
     * 0 for chapter start, 1 for end of chapter, 2 for resume, 3 for seek
     */
    private int loadMode;

    /**
     * Painters drawn by drawOverlay and returned by getNavigationItems. layoutPage clears the list
     * and adds the rule under a chapter's first paragraph.
     */
    protected List<BoxBackgroundPainter> lineDecorations = new ArrayList<BoxBackgroundPainter>();
    /**
     * True when the last laid-out page began at slice 0, offset 0 with text. getChapterTitle then
     * falls back to the base title.
     */
    protected boolean onFirstLine = false;


    Handler uiHandler = new ReaderHandler(this);

    /**
     * The static sTurning is shared by every instance, so it is reset here in case an earlier
     * pager left a switch marked as pending.
     */
    public ChapterPager(ShelfBook book, Context cxt) {
        super(book, cxt);
        sTurning = false;
        startTime = bookRecord.getReadPos();
        chapterCount = bookRecord.getBook().getChapterCount();
        plainStatusBar = true;
    }

    @Override
    public void close() {
        // The base close runs before the upload; the upload only reads stored orders and the book
        // record.
        super.close();
        // On close, every chapter recorded as opened is reported as one JSON object, e.g.
        // chapters 3, 4 and 7 give {"bi":id,"cns":"3,4,7"}.
        List<BookAttachment> list = ChapterOrderDao.getInstance().listOrdersByBook(this.bookRecord.getBookId(), this.bookRecord.getUserId());
        // Nothing is sent when no chapter was recorded or the network is unavailable. Otherwise
        // the JSON array with one object goes out through ShelfAddTask.
        if (list != null && list.size() > 0 && DeviceUtils.isNetworkAvailable(context.getApplicationContext())) {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            int size = list.size();
            String chapters = "";
            // 循环所有数据，进行上传
            for (int i = 0; i < size; i++) {
                int chapterNo = list.get(i).getFlag();
                // The ternary leaves the comma off after the last number, so the list never ends
                // with a separator.
                chapters = i == size - 1 ? chapters + chapterNo : chapters + chapterNo + ",";
            }
            try {
                object.put("bi", this.bookRecord.getBookId());
                object.put("cns", chapters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
            if (DeviceUtils.isNetworkAvailable(context.getApplicationContext())) {
                new ShelfAddTask(this, array.toString()).execute();
            }
        }
    }

    @Override
    public void onPause() {
        // The flag is set before the base handler runs.
        paused = true;
        super.onPause();
    }

    // ----------- Chapter navi meth -----------------
    @Override
    public final void cancelChapterSwitch() {
        // A switch that has moved pageIndex ahead of the last loaded chapter is rolled back
        // without a status callback. Otherwise status 10 is sent, because the current chapter
        // itself failed.
        if (pageIndex != lastPageIndex) {
            pageIndex = lastPageIndex;
            sTurning = false;
            return;
        }
        document.onPageChanged(10);
        sTurning = false;
    }

    @Override
    public final void retryChapterLoad() {
        // If a switch moved pageIndex away from the last loaded chapter, the new chapter is loaded
        // again from its start. Otherwise the current chapter is reloaded through
        // saveReadingPosition, which resumes at the stored position code. sTurning is cleared in
        // both cases.
        if (pageIndex != lastPageIndex) {
            loadChapterFromStart();
            sTurning = false;
            return;
        }
        saveReadingPosition();
        sTurning = false;
    }

    @Override
    public final void markUpdated() {
        // Only the action flag of the record changes here; it is stored elsewhere.
        bookRecord.setActionFlag(ActionFlag.UPDATE.code);
    }

    // ------------ End of chapter navi meth -----------

    private void handleLoadResult(int code, boolean withInflate) {
        // Applies the outcome of a chapter load. Code 0 positions the reader by loadMode, -2 is a
        // server refusal described by lastResult, and any other code rolls pageIndex back with
        // status 0. Every path that reaches the end clears sTurning and ends the loading state;
        // the autopay, 409 and unbought-serial branches return before that.
        if (code == 0) {
            // 更新章节顺序表
            BookAttachment chapter = new BookAttachment();
            // The record uses id for the book, name for the user and flag for the chapter number.
            // close reads these entries back by book and user and uploads their flags.
            chapter.setId(bookRecord.getBookId());
            chapter.setName(bookRecord.getUserId());
            // Chapter numbers are stored 1-based, while pageIndex is 0-based.
            chapter.setFlag(pageIndex + 1);
            ChapterOrderDao.getInstance().insertOrder(chapter);

            switch (loadMode) {
                case 0:
                    // Start of chapter: both the current and the saved position go to slice 0,
                    // offset 0, so the next layoutPage begins at the chapter's first byte.
                    chapterIndex = 0;
                    savedChapterIndex = 0;
                    offsetInChapter = 0;
                    savedOffset = 0;
                    // Only a null result is treated as a failure. Then the loading state is ended
                    // and the same slice is requested once more, and that second result is not
                    // used.
                    byte[] buffer = loadSlice(chapterIndex, chapterInfo.getChapterUrl());
                    if (buffer == null) {
                        document.onLoadEnd();
                        loadSlice(chapterIndex, chapterInfo.getChapterUrl());
                    }
                    // Matching lastPageIndex commits the switch, so cancelChapterSwitch and
                    // retryChapterLoad no longer see a pending change.
                    lastPageIndex = pageIndex;
                    // withInflate is false on the synchronous cache-hit path from
                    // loadChapterFromStart and prevPage, whose callers lay the page out
                    // themselves.
                    if (withInflate) {
                        document.onContentUpdated();
                    }

                    break;
                case 1:
                    // End of chapter: the position moves to the last slice, and its decrypted
                    // length is needed to place the offset at the very end.
                    chapterIndex = sliceCount - 1;
                    savedChapterIndex = chapterIndex;
                    chapterIndex = sliceCount - 1;
                    savedChapterIndex = chapterIndex;
                    byte[] buffer1 = loadSlice(chapterIndex, chapterInfo.getChapterUrl());
                    if (buffer1 == null) {
                        document.onLoadEnd();
                        TtsController.getInstance().stop();
                        document.onPageChanged(0);
                        return;
                    }
                    byte[] buffer2 = decryptSlice(buffer1);
                    if (buffer2 == null) {
                        document.onLoadEnd();
                        TtsController.getInstance().stop();
                        document.onPageChanged(0);
                        return;
                    }

                    // With both offsets at the slice end, layoutPreviousPage walks backward from
                    // the end of the chapter.
                    lastOffset = buffer2.length;
                    offsetInChapter = savedOffset = lastOffset;
                    lastPageIndex = pageIndex;
                    if (withInflate) {
                        // On the threaded path the last page is found first, then laid out forward
                        // from that start. layoutPage is skipped if nothing could be gathered.
                        if (layoutPreviousPage(true)) {
                            layoutPage();
                        }
                        document.onContentUpdated();
                    }
                    break;
                case 2:
                    // Resume: the stored position code is handed to the base class, which restores
                    // the reading position from it.
                    super.setPositionCode(startTime);
                    lastPageIndex = pageIndex;
                    document.onContentUpdated();
                    break;
                case 3:
                    // The slice comes from the fraction within the chapter, e.g. sliceCount 8 with
                    // progressRatio 0.25 of 2 chapters in chapter 0 starts at slice 4, offset 0.
                    chapterIndex = savedChapterIndex = (int) (sliceCount * (chapterCount * progressRatio - pageIndex));
                    savedOffset = offsetInChapter = 0;
                    lastPageIndex = pageIndex;
                    if (withInflate) {
                        document.onContentUpdated();
                    }
                    break;
                default:
                    break;
            }
        } else if (code == -2) {
            // 需要包月或者其他
            if (lastResult.getResult() == 2) {
                if ("checkDrm.2.needBuy".equals(lastResult.getErrorCode())) {
                    // 章节未购买
                    changed = true;
                    // A book whose status is not OVER gets the per-chapter purchase flow. For OVER
                    // books the same screen opens with overserial true.
                    if (bookRecord.getBook().getStatus() != BookStatus.OVER.code) {
                        // 如果设置了免密码支付，则自动支付
                        if (bookRecord.isAutoPay()) {
                            // With password-free payment enabled, an order is created in the
                            // background. The method returns at once, so sTurning and the loading
                            // state stay as they are.
                            new CreateOrderTask(this).execute();
                            return;
                        }
                        document.onLoadEnd();
                        TtsController.getInstance().stop();
                        // 以弹窗形式显示一分钱包月
                        if (pageHistory.size() > 0) {
                            // The newest pageHistory entry is removed before the purchase screen
                            // opens.
                            pageHistory.remove(pageHistory.size() - 1);
                        }
                        Intent intent = new Intent(
                                context,
                                YifenRegistActivity.class);
                        // sameChapterIndex is true when the refused chapter is the one already
                        // shown, and mTempChapter carries the last loaded chapter index.
                        intent.putExtra("sameChapterIndex", pageIndex == lastPageIndex);
                        intent.putExtra("bookTitle", bookRecord.getBook().getTitle());
                        intent.putExtra("bookshelf", bookRecord);
                        intent.putExtra("overserial", false);
                        intent.putExtra("mTempChapter", lastPageIndex);
                        intent.putExtra("isAutoPay", false);
                        ((Activity) context).startActivityForResult(intent, 1024);
                        sTurning = false;
                        return;
                    }
                    // 该套书已完结，需要购买那个分册或者套系
                    TtsController.getInstance().stop();
                    // 以弹窗形式显示一分钱包月
                    if (pageHistory.size() > 0) {
                        pageHistory.remove(pageHistory.size() - 1);
                    }
                    Intent intent = new Intent(context, YifenRegistActivity.class);
                    intent.putExtra("sameChapterIndex", pageIndex == lastPageIndex);
                    intent.putExtra("bookTitle", bookRecord.getBook().getTitle());
                    intent.putExtra("bookshelf", bookRecord);
                    intent.putExtra("overserial", true);
                    intent.putExtra("mTempChapter", lastPageIndex);
                    intent.putExtra("isAutoPay", false);
                    ((Activity) context).startActivityForResult(intent, 1024);
                }
            } else if ("buyChapter.2.chapterNotFound".equals(lastResult.getErrorCode())) {
                // A missing chapter only shows the message; pageIndex is not rolled back in this
                // branch.
                ToastUtil.showToastText(lastResult.getMessage());
            } else if (lastResult.getResult() == 409) {
                // Result 409 reports status 11 and returns early, before sTurning is cleared.
                ToastUtil.showToastText(lastResult.getMessage());
                document.onPageChanged(11);
                document.onLoadEnd();
                TtsController.getInstance().stop();
                return;
            } else {
                ToastUtil.showToastText(lastResult.getMessage());
                // For any other refusal the chapter index returns to the last loaded one.
                pageIndex = lastPageIndex;
            }
            TtsController.getInstance().stop();
        } else {
            // Any code other than 0 or -2 is a plain failure: the chapter index is restored and
            // status 0 is sent.
            pageIndex = lastPageIndex;
            document.onPageChanged(0);
            TtsController.getInstance().stop();
        }

        sTurning = false;
        document.onLoadEnd();
    }

    /**
     * Static entry that always passes withInflate true, so content is refreshed through the
     * document.
     */
    static void onLoadResult(ChapterPager pager, int code) {
        pager.handleLoadResult(code, true);
    }

    /**
     * On success the decryption info is tagged with the book id and user id through setUpdatedTime
     * and setDeviceName, stored so the next open finds it, and then the resume load starts. On
     * failure a removed book is saved with a message, the server message is shown, and status 10
     * is sent.
     */
    static void onBookInfoResult(ChapterPager pager, ApiResponse result) {
        if (result.getResult() == 0) {
            pager.bookDetail = (DeviceInfo) result.getPayload();
            if (pager.bookDetail != null) {
                pager.bookDetail.setUpdatedTime(pager.bookRecord.getBookId());
                pager.bookDetail.setDeviceName(pager.userManager.getUserId());
                DecryptDao.getInstance().insertDecrypt(pager.bookDetail);
            }
            pager.saveReadingPosition();
        } else {
            if (result.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
                pager.saveAndSync(pager.context.getString(R.string.msg_resolve_book_error_su_2));
            }
            ToastUtil.showToastText(result.getMessage());
            pager.document.onPageChanged(10);
        }
    }

    /**
     * Clears the pager's reference and returns null, so the caller can clear its own variable in
     * the same statement.
     */
    static PagePreloadThread clearPreloadThread(ChapterPager pager) {
        pager.silenceThread = null;
        return null;
    }

    /**
     * Works backward from the current start position (savedChapterIndex and savedOffset) and finds
     * where the previous page begins, crossing into earlier slices when needed. It returns false
     * at the chapter start or when nothing could be laid out. On true, chapterIndex and offsetInChapter
     * point at the new page start.
     */
    private boolean layoutPreviousPage(Boolean firstaddsli) {
        // Already before the start of slice 0, so the position is clamped to the chapter start and
        // there is no previous page.
        if (savedOffset < 0 && savedChapterIndex <= 0) {
            savedOffset = 0;
            savedChapterIndex = 0;
            return false;
        }
        chapterIndex = savedChapterIndex;
        // The slice at the saved start is loaded into pageBuffer. One failed attempt is retried.
        if (!loadSliceBuffer(savedChapterIndex))
            loadSliceBuffer(chapterIndex);

        if (firstaddsli) {
            // The character positions are cleared only when the caller asks for it.
            textLayer.clearItems();
        }
        float lastStart = paint.getFontMetrics().descent / 2;
        List<ContentBlock> allcb = new ArrayList<ContentBlock>();
        Paint.FontMetrics fontmetrix = paint.getFontMetrics();
        // The line height is 1.2 times the font height. linesPerPage rounds up, so a partly
        // visible last line still counts.
        lineHeight = (fontmetrix.descent - fontmetrix.ascent) * 1.2f;
        linesPerPage = (int) Math.ceil(pageHeight / lineHeight);
        int textHeight = (int) (lastStart + (marginY - paint.getFontMetrics().top - lineHeight));
        // 最外层控制分段
        boolean left = true;
        int totalParaBack = 0;
        int lenSpace = 0;
        // Each outer pass takes one whole paragraph ending at savedOffset and wraps it. Passes
        // stop when enough lines are gathered, the chapter start is reached, or a read gives
        // nothing.
        while (left && allcb.size() < linesPerPage) {
            // At the start of a slice the walk moves to the end of the previous slice. At slice 0
            // it stops.
            if (savedOffset <= 0) {
                if (savedChapterIndex == 0) {
                    savedOffset = 0;
                    break;
                }
                savedChapterIndex--;
                loadSliceBuffer(savedChapterIndex);
                savedOffset = lastOffset;
            }
            byte[] buffer = readParagraphBackward(savedOffset);
            if (buffer.length == 0) {
                break;
            }
            String paragraph;
            try {
                paragraph = new String(buffer, charset);
            } catch (UnsupportedEncodingException ignore) {
                break;
            }
            // savedOffset moves back by the paragraph's byte length and cannot go below 0.
            savedOffset = Math.max(savedOffset - buffer.length, 0);

            List<ContentBlock> onecb = new ArrayList<ContentBlock>();

            // The paragraph is wrapped from its front with the same break rules as layoutPage, so
            // backward and forward paging produce the same line breaks.
            while (paragraph.length() > 0) {
                // 在本积段中剩余的Index，减去记录值，当展开时则是直接行首
                int paragraphLengthBack = (int) (lineWidth / spaceWidth);
                int paragraphCount = Math.min(paragraph.length(),
                        paragraphLengthBack);
                String subParagraph = paragraph.substring(0, paragraphCount);
                float otest = 0;

                char[] oo = subParagraph.toCharArray();
                int indexOfText = 0;
                int charWidth = 0;
                for (char c : oo) {
                    String cString = Character.valueOf(c).toString();
                    float currentWidth = paint.measureText(cString);
                    Boolean[] findbreak = new Boolean[3];
                    TextWrapUtils.computeBreakFlags(subParagraph, oo,
                            otest, lineWidth, indexOfText, paint, findbreak, true);

                    // A line ends before a non-space character that would overflow lineWidth or
                    // where the break flag is set. avgCharWidth keeps a running average of the
                    // width per character on each line.
                    if (TextWrapUtils.isNotSpace(cString)
                            && (findbreak[2] || otest + currentWidth > lineWidth)) {
                        if (avgCharWidth > 0) {
                            avgCharWidth = (avgCharWidth + otest / charWidth) / 2f;
                        } else {
                            avgCharWidth = otest / charWidth;
                        }
                        break;
                    }
                    otest += currentWidth;
                    indexOfText++;
                    charWidth++;
                }
                String originalText = paragraph.substring(0, charWidth);
                textHeight = (int) (textHeight + lineHeight);
                ContentBlock oneblock = new ContentBlock();
                oneblock.setText(originalText);
                onecb.add(oneblock);
                paragraph = paragraph.substring(charWidth);

                // allcb holds only lines from later paragraphs, so the check fires once those
                // already fill the page or the height passes the bottom margin. A paragraph that
                // ends there ends the walk. lenSpace becomes 1 when the page fills on the first
                // line of a paragraph that still has text.
                if (allcb.size() >= linesPerPage
                        || textHeight > AppConfig.screenHeight - AppConfig.marginBottom) {
                    if (!left) {
                        break;
                    }
                    if (paragraph.length() == 0) {
                        left = false;
                        break;
                    }
                    if (onecb.size() == 1) {
                        lenSpace = 1;
                    }
                }
            }

            // A paragraph that did not fit completely is not added. Its bytes go back onto
            // savedOffset, which leaves the offset at the paragraph end, and the loop then
            // exits because left is false.
            if (paragraph.length() != 0) {
                if (!left) {
                    StringBuffer value = new StringBuffer();
                    for (int i = 0; i < onecb.size(); i++) {
                        ContentBlock block = onecb.get(i);
                        value.append(block.getText());
                    }
                    if (value.length() > 0) {
                        paragraph = value.toString() + paragraph;
                    }
                }

                try {
                    savedOffset = savedOffset
                            + paragraph.getBytes(charset).length;
                } catch (UnsupportedEncodingException ignore) {
                }
                continue;
            }

            // Paragraphs are found from last to first, so each one is inserted ahead of the lines
            // gathered so far.
            allcb.addAll(0, onecb);
            textHeight += Math.ceil(lineHeight
                    * AppConfig.paragraphSpacing);
            totalParaBack++;
        }
        // No line was gathered, so there is no previous page.
        if (allcb.size() == 0) {
            return false;
        }
        float fontheight = paint.getFontMetrics().top;

        // The gaps between gathered paragraphs are counted as one fewer than the paragraphs, or
        // two fewer when lenSpace is set, and only those gaps take height.
        int brStyle = (lenSpace == 1) ? (totalParaBack - 2) : (totalParaBack - 1);
        int totalPixels = 0;
        if (totalParaBack > 0) {
            totalPixels = brStyle * (int) Math.ceil(lineHeight
                    * AppConfig.paragraphSpacing);
        }
        // The lines that fit in the content height after the gaps. The +0.2 lets a nearly whole
        // line count; for example, (1000 - 40) / 48 = 20, and adding 0.2 still floors to 20.
        int canStartLineCount = (int) (Math
                .floor((AppConfig.contentHeight - totalPixels)
                        / Math.ceil(lineHeight) + 0.2f));
        // Extra lines at the front belong above the page. For example, 23 gathered lines with 20
        // that fit means the first 3 are skipped.
        int finalLineCount = allcb.size() - Math.min(canStartLineCount,
                linesPerPage);
        // Skipping moves savedOffset forward by each skipped line's byte length. When the offset
        // reaches the slice end, it moves on to offset 0 of the next slice, unless this is the
        // last slice.
        for (int i = 0; i < finalLineCount; i++) {
            ContentBlock skippedLine = allcb.get(i);
            try {
                savedOffset = savedOffset
                        + skippedLine.getText().getBytes(charset).length;
            } catch (UnsupportedEncodingException ignore) {

            }
            if (savedOffset >= lastOffset) {
                if (savedChapterIndex >= sliceCount - 1) {
                    break;
                }

                savedChapterIndex++;
                loadSliceBuffer(savedChapterIndex);
                savedOffset = 0;
            }
        }
        // The found start becomes both the current and the saved position, ready for layoutPage.
        chapterIndex = savedChapterIndex;
        offsetInChapter = savedOffset;
        return true;
    }

    private byte[] loadSlice(int index, String path) {
        try {
            // The slice is read through the per-book cache. On a protocol error the cached file is
            // deleted and status 6 is sent; on another I/O error, status 0. Both are reported with
            // the slice file name, and null is returned.
            return BookApi.readSlice(index, path, sliceCache, false);
        } catch (ClientProtocolException e) {
            deleteSlice(index, path);
            document.onPageChanged(6);
            LayoutStatsUtils.reportSliceOnLineError(bookRecord.getBookId(), bookRecord.getBook().getTitle(), path + (index + 1) + ".sli", e);
        } catch (IOException e) {
            deleteSlice(index, path);
            document.onPageChanged(0);
            LayoutStatsUtils.reportSliceOnLineError(bookRecord.getBookId(), bookRecord.getBook().getTitle(), path + (index + 1) + ".sli", e);
        }
        return null;
    }

    private byte[] decryptSlice(byte[] data) {
        try {
            // Any failure deletes the cached file for the current chapterIndex, not for the passed
            // data. It then saves with a message naming slice chapterIndex + 1, reports the error,
            // and sends status 1. On failure an empty array is returned rather than null.
            Decryptor.getInstance();
            return Decryptor.decrypt(bookDetail.getKa(), bookDetail.getKv(), data);
        } catch (DecryptException e) {
            if (chapterInfo != null) {
                deleteSlice(chapterIndex, chapterInfo.getChapterUrl());
            }
            saveAndSync(context.getString(R.string.msg_resolve_book_error_online_slice,
                    Integer.valueOf(chapterIndex + 1)));
            LayoutStatsUtils.reportSliceOnLineError(bookRecord.getBookId(), bookRecord.getBook().getTitle(),
                    context.getString(R.string.msg_resolve_book_error_online_slice,
                            Integer.valueOf(chapterIndex + 1)), e);
            document.onPageChanged(1);
        } catch (Exception e) {
            if (chapterInfo != null) {
                deleteSlice(chapterIndex, chapterInfo.getChapterUrl());
            }
            saveAndSync(context.getString(R.string.msg_resolve_book_error_online_slice,
                    Integer.valueOf(chapterIndex + 1)));
            LayoutStatsUtils.reportSliceOnLineError(bookRecord.getBookId(), bookRecord.getBook().getTitle(),
                    context.getString(R.string.msg_resolve_book_error_online_slice,
                            Integer.valueOf(chapterIndex + 1)), e);
            document.onPageChanged(1);
        }
        return new byte[0];
    }

    private void deleteSlice(int index, String path) {
        // The name uses the 1-based slice number, as in loadSlice and loadCachedChapter, so index
        // 0 removes file "1.sli" under the chapter URL.
        String fileName = path + (index + 1) + ".sli";
        if (sliceCache != null) {
            File file = sliceCache.getFile(fileName);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Loads, decrypts and stores one slice as pageBuffer and sets lastOffset to its length.
     * Negative indexes read slice 0. It returns false when there is no chapter info or the read
     * gives null.
     */
    private Boolean loadSliceBuffer(int index) {
        Boolean loaded;
        if (chapterInfo == null) {
            loaded = false;
        } else {
            byte[] data = loadSlice(index <= 0 ? 0 : index, chapterInfo.getChapterUrl());
            if (data == null) {
                loaded = false;
            } else {
                byte[] plain = decryptSlice(data);
                if (plain == null) {
                    loaded = false;
                } else {
                    lastOffset = plain.length;
                    // The buffer is written once here. Later reads use absolute get calls, so its
                    // position after put does not matter.
                    pageBuffer = ByteBuffer.allocate(plain.length);
                    pageBuffer.put(plain);
                    loaded = true;
                }
            }
        }
        return loaded;
    }

    /**
     * 章节的所有分片都已在本地缓存时，切换到该章节
     */
    private boolean loadCachedChapter(int chapter) {
        boolean found = false;
        // The DAO takes 1-based chapter numbers, while chapter here is 0-based like pageIndex.
        ChapterInfo info = ChapterInfoDao.getInstance().findChapter(bookRecord.getUserId(), String.valueOf(bookRecord.getBookId()), chapter + 1);
        if (info != null && sliceCache != null) {
            String path = info.getChapterUrl();
            // sliceCount is assigned before the files are checked, so it changes even when false
            // is returned.
            sliceCount = info.getSliceNums();
            // Every slice file must already exist in the cache. The first missing one makes the
            // method return false.
            for (int i = 0; i < sliceCount; i++) {
                String fileName = path + (i + 1) + ".sli";
                File file = sliceCache.getFile(fileName);
                if (file == null || !file.exists()) {
                    return found;
                }
            }
            chapterInfo = info;
            found = true;
        }
        return found;
    }

    @Override
    public final void onLoaded() {
        // Only marks the refresh; layoutPage acts on it and clears it.
        pendingRefresh = true;
    }

    protected final void resetMetrics() {
        // Paging totals are reset to zero, since this pager does not count pages.
        spaceWidth = paint.measureText(" ") + 0.5f;
        totalPages = 0;
        currentPage = 0;
    }

    /**
     * Lays out one page forward from (chapterIndex, offsetInChapter), moving on through slices until
     * the screen is full. It fills layout with per-character positions and returns the lines. On
     * exit offsetInChapter points just past the page, while savedOffset and savedChapterIndex keep the
     * page start for backward paging.
     */
    protected ArrayList<ContentBlock> layoutPage() {
        // onFirstLine is cleared first and set again only if this page starts at the chapter's
        // first byte.
        onFirstLine = false;
        if (metricsDirty) {
            metricsDirty = false;
            resetMetrics();
        }
        // The page start is remembered before layout moves offsetInChapter, so prevPage can walk
        // back from it.
        savedOffset = offsetInChapter;
        savedChapterIndex = chapterIndex;

        ArrayList<ContentBlock> contentBlockList = new ArrayList<ContentBlock>();

        textLayer.clearItems();
        lineDecorations.clear();

        // The current slice is loaded, and one failed attempt is retried.
        if (!loadSliceBuffer(chapterIndex))
            loadSliceBuffer(chapterIndex);

        int textHeight;
        boolean isFirstLineOfChapter = false;

        try {
            // An offset past the end of the loaded slice is reset to the slice start.
            if (offsetInChapter > lastOffset) {
                offsetInChapter = 0;
            }
            float lastStart = paint.getFontMetrics().descent;
            lastStart = lastStart / 2;
            textHeight = (int) (marginY - paint.getFontMetrics().top
                    - lineHeight + lastStart);
            while (true) {
                // 判断本页面是否已经排满
                if (textHeight + lineHeight >= AppConfig.screenHeight - AppConfig.marginBottom)
                    break;
                // 如果本分片已经读完，跳至下一分片
                if (offsetInChapter >= lastOffset) {
                    // At the end of the last slice the chapter is finished and the page stays
                    // partly filled.
                    if (chapterIndex >= sliceCount - 1) {
                        break;
                    }
                    chapterIndex++;
                    loadSliceBuffer(chapterIndex);
                    offsetInChapter = 0;
                }
                // 注意：重新加载自定义字体后，因字号发生变化，须重设一次currentIndex
                if (this.pendingRefresh) {
                    // Before the first line, the offset steps back to the start of the paragraph,
                    // so a refresh after a font change starts at a line start. savedOffset moves
                    // by the same amount so the page start still matches.
                    if (contentBlockList.size() == 0) {
                        // 当排起第一行的时候开始刷新
                        byte[] buffer = readParagraphBackward(offsetInChapter);
                        offsetInChapter -= buffer.length;
                        savedOffset -= buffer.length;
                    }
                }
                // The paragraph keeps its trailing newline, so offsetInChapter ends up past it
                // once all its characters are consumed.
                byte[] data = readParagraphForward(offsetInChapter);
                String paragraph = new String(data, charset);
                if (contentBlockList.size() == 0 && paragraph.length() != 0) {
                    // 如果当前的页面是第一页
                    if (offsetInChapter == 0 && chapterIndex == 0) {
                        isFirstLineOfChapter = true;
                        onFirstLine = true;
                    }
                }
                while (paragraph.length() > 0) {
                    int paragraphLengthBack = (int) (lineWidth / spaceWidth);
                    int paragraphCount = Math.min(paragraph.length(),
                            paragraphLengthBack);
                    String subParagraph = paragraph.substring(0, paragraphCount);
                    float otest = 0;
                    int lineStartX = marginX;
                    char[] oo = subParagraph.toCharArray();
                    int indexOfText = 0;
                    int charWidth = 0;
                    //当前行的字符位置列表
                    List<CharPosition> characterPositionList = new ArrayList<CharPosition>();
                    boolean justify = false, hyphen = false;
                    Paint currentPaint = null;
                    // The chapter's first paragraph is drawn with a copy of the paint at 1.2 times
                    // the size in a fixed dark red. When it is the page's first line, lineHeight
                    // and the starting baseline are recomputed for the larger font.
                    if (isFirstLineOfChapter) {
                        currentPaint = new Paint(paint);
                        currentPaint.setTextSize(paint.getTextSize() * 1.2f);
                        currentPaint.setColor(Color.parseColor("#660000"));
                        if (contentBlockList.size() == 0) {
                            float newAscent = currentPaint.descent() - currentPaint.ascent();
                            float newLineHeight = newAscent * 1.2f;
                            lineHeight = newLineHeight;
                            textHeight = (int) (marginY - currentPaint.getFontMetrics().top
                                    - lineHeight + currentPaint.getFontMetrics().descent / 2);
                        }
                    } else {
                        // Other lines use the shared paint in the theme colour, and lineHeight is
                        // reset from its metrics on every line.
                        currentPaint = paint;
                        currentPaint.setColor(PageRenderer.textColor);
                        Paint.FontMetrics newFontMetrics = currentPaint.getFontMetrics();
                        lineHeight = (newFontMetrics.descent - newFontMetrics.ascent) * 1.2f;
                    }


                    // Characters are measured and placed one by one. Each CharPosition gets a code
                    // packing the slice index and byte offset, the character's byte count, its x
                    // range, and a y range offset by four density units.
                    for (char c : oo) {
                        String cString = Character.valueOf(c).toString();
                        float currentWidth = currentPaint.measureText(cString);
                        // 只能以字符为单位绘制，而不能以TextAlign方式为单位绘制，因为涉及字体查找
                        Boolean[] findbreak = new Boolean[3];
                        TextWrapUtils.computeBreakFlags(subParagraph, oo,
                                otest, lineWidth, indexOfText, currentPaint, findbreak, true);

                        // The justify flag comes from the last character examined. The hyphen
                        // flag, once set, stays set for the rest of the line.
                        justify = findbreak[0];
                        if (findbreak[1]) {
                            hyphen = findbreak[1];
                        }
                        if (TextWrapUtils.isNotSpace(cString)
                                && (findbreak[2] || otest + currentWidth > lineWidth)) {
                            if (avgCharWidth > 0) {
                                avgCharWidth = (avgCharWidth + otest / charWidth) / 2f;
                            } else {
                                avgCharWidth = otest / charWidth;
                            }
                            break;
                        }
                        otest += currentWidth;
                        indexOfText++;
                        charWidth++;
                        int originalByteCount = 0;
                        try {
                            // The byte count in the current charset keeps offsetInChapter a byte
                            // offset. In UTF-8, "a" adds 1 and a CJK character adds 3.
                            originalByteCount = cString.getBytes(charset).length;
                        } catch (UnsupportedEncodingException e) {
                        }

                        characterPositionList.add(new CharPosition(
                                c,
                                PositionCodec.pack2(chapterIndex, offsetInChapter),
                                originalByteCount,
                                lineStartX,
                                (int) (lineStartX + currentWidth),
                                textHeight + density * 4 - lastStart,
                                textHeight + lineHeight - lastStart + 1 + density * 4)
                        );
                        lineStartX += currentWidth;
                        offsetInChapter += originalByteCount;
                    }

                    //check and append soft hyphen to the end of line.
                    int appendHyphen = 0;
                    // A hyphen is added only when the last kept character is an ASCII letter, and
                    // its width is counted before spacing so justification leaves room for it.
                    if (hyphen && indexOfText > 0 && TextWrapUtils.isAsciiLetter(oo[indexOfText - 1])) {
                        appendHyphen = 1;
                    }
                    otest += appendHyphen != 0 ? currentPaint.measureText("-") : 0;
                    spreadItems(characterPositionList, otest, justify);
                    textLayer.addAllItems(characterPositionList);
                    characterPositionList.clear();
                    // indexOfText equals charWidth here, the number of characters placed on this
                    // line.
                    String originalText = paragraph.substring(0, indexOfText);
                    textHeight = (int) (textHeight + Math.ceil(lineHeight));
                    ContentBlock oneblock = new ContentBlock();
                    oneblock.offsetX = marginX;
                    oneblock.baselineY = textHeight;
                    oneblock.setPaint(currentPaint);
                    // The stored line text drops newlines and carries the added hyphen.
                    oneblock.setText(originalText.replace("\n", "") + (appendHyphen != 0 ? "-" : ""));
                    oneblock.justify = justify;
                    contentBlockList.add(oneblock);
                    paragraph = paragraph.substring(indexOfText);
                    // Stops the paragraph when the line limit is reached or the next line would
                    // pass the content height. The leftover text is read again on the next page
                    // from offsetInChapter.
                    if (contentBlockList.size() >= linesPerPage || textHeight + lineHeight > AppConfig.contentHeight) {
                        break;
                    }
                }
                // After the chapter's first paragraph, a two-pixel bottom border is drawn between
                // the margins, one paragraph gap below it, and the same gap is added to the
                // height. The flag is then cleared so only that paragraph is styled.
                if (isFirstLineOfChapter) {
                    BoxBackgroundPainter painter = new BoxBackgroundPainter();
                    painter.setBorderWidth(2);
                    painter.setBorderStyles(new String[]{"none", "none", "solid", "none"});
                    painter.setBorderRadius(0);
                    painter.setBorderColor(PageRenderer.textColor);
                    painter.setLeft(AppConfig.marginX);
                    painter.setRight(AppConfig.screenWidth - AppConfig.marginX);
                    painter.setBottom((int) Math.ceil(lineHeight
                            * AppConfig.paragraphSpacing) + textHeight);
                    lineDecorations.add(painter);
                    isFirstLineOfChapter = false;
                    textHeight += (int) Math.ceil(lineHeight * AppConfig.paragraphSpacing);
                }
                // A gap is added only after a paragraph that was fully laid out; a paragraph cut
                // at the page end continues on the next page.
                if (paragraph.length() == 0) {
                    textHeight += (int) Math.ceil(lineHeight * AppConfig.paragraphSpacing);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset stops the layout with status 15, and the lines laid out so
            // far are still returned.
            document.onPageChanged(15);
        }
        onPageFull();
        // If speech is running, it goes on with the newly laid out page.
        if (TtsController.getInstance().isSpeaking()) {
            TtsController.getInstance();
            TtsController.readCurrentPage();
        }
        pendingRefresh = false;
        return contentBlockList;
    }

    @Override
    public String getChapterTitle(ShelfBook cb) {
        String title;
        // On a page that starts the chapter, and when no chapter info is loaded, the base title is
        // used. An empty chapter name also falls back to it.
        if (onFirstLine || chapterInfo == null) {
            title = super.getChapterTitle(cb);
        } else {
            title = chapterInfo.getChapterName();
        }
        if (title == null || title.equals("")) {
            title = super.getChapterTitle(cb);
        }
        return title;
    }

    @Override
    public void setPositionCode(long startTime) {
        // Stores the code only. It is applied by the next resume load, while applyStartTime
        // applies a code at once through the base class.
        this.startTime = startTime;
    }

    /**
     * Reads the paragraph that ends at the given offset of pageBuffer,
     * scanning backwards to the previous line break.
     */
    protected final byte[] readParagraphBackward(final int lastIndex) {
        int currentIndex = lastIndex;
        // Indexes past the slice end are clamped to its last byte.
        if (currentIndex > lastOffset) {
            currentIndex = lastOffset - 1;
        }
        int i = currentIndex;
        // In UTF-16LE a newline is the byte pair 0x0A 0x00. The scan starts at the pair just
        // before currentIndex and moves back one byte at a time. A newline right at that start is
        // the paragraph's own terminator and is passed over; the next one found sets the start
        // just after it.
        if (charset.equals("UTF-16LE")) {
            i = currentIndex - 2;
            while (i > 0) {
                byte b = pageBuffer.get(i);
                byte c = pageBuffer.get(i + 1);
                if (b != '\n' || c != 0) {
                    // 移动指针
                    i--;
                    continue;
                }
                if (i != currentIndex - 2) {
                    i += 2;
                    break;
                }
                // 移动指针
                i--;
            }
        } else if (charset.equals("UTF-16BE")) {
            i = currentIndex - 2;
            while (i > 0) {
                byte b = pageBuffer.get(i);
                byte c = pageBuffer.get(i + 1);
                if (b != 0 || c != '\n') {
                    // 移动指针
                    i--;
                    continue;
                }
                if (i != currentIndex - 2) {
                    i += 2;
                    break;
                }
                // 移动指针
                i--;
            }
        } else {
            // Single-byte scan. For "ab\ncd\n" with currentIndex 6, the newline at 5 is passed
            // over and the one at 2 gives a start of 3, so "cd\n" is returned. From currentIndex 3
            // the scan reaches 0 and returns "ab\n".
            i = currentIndex - 1;
            while (i > 0) {
                byte b = pageBuffer.get(i);
                if (b != '\n') {
                    // 移动指针
                    i--;
                    continue;
                }
                if (i != currentIndex - 1) {
                    i += 1;
                    break;
                }
                // 移动指针
                i--;
            }
        }
        // The scan ends at index 0 when no earlier newline exists, and a start index below zero is
        // clamped to 0.
        if (i < 0) {
            i = 0;
        }
        int nParaSize = currentIndex - i;
        byte[] buf = new byte[nParaSize];
        for (int j = 0; j < nParaSize; j++) {
            buf[j] = pageBuffer.get(i + j);
        }
        return buf;
    }

    @Override
    public void setScrollProgress(float floatPosition) {
        // The position is capped at 0.99 so that 1.0 does not give pageIndex == chapterCount.
        if (floatPosition >= 1.0f) {
            floatPosition = 0.99f;
        }
        lastPageIndex = pageIndex;
        pageIndex = (int) (this.chapterCount * floatPosition);
        // Within the same chapter, the slice is set directly with no load. For example, 10
        // chapters at 0.35 gives chapter 3, and with 4 slices, slice (int)(4 × 0.5) = 2.
        if (pageIndex == lastPageIndex) {
            chapterIndex = savedChapterIndex = (int) (sliceCount * (this.chapterCount * floatPosition - pageIndex));
            savedOffset = offsetInChapter = 0;
        } else {
            // A different chapter is loaded on a thread in seek mode, which picks the slice from
            // progressRatio when the load finishes.
            loadMode = 3;
            this.progressRatio = floatPosition;
            PageLoadThread thread = new PageLoadThread(this);
            thread.start();
        }
    }

    public final void applyStartTime(long time) {
        super.setPositionCode(time);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        // Decorations are always drawn. Time, title and percent appear only when no text block is
        // selected, and the percent also depends on hideProgress.
        PageRenderer.drawNotes(canvas, lineDecorations);
        if (!hasSelectedBlock()) {
            PageRenderer.drawTime(canvas);
            PageRenderer.drawTitle(canvas, getChapterTitle(bookRecord));
            if (!hideProgress) {
                PageRenderer.drawPercent(canvas, this.getProgress());
            }
        }
    }

    @Override
    public void open() {
        // The charset is set to UTF-8 here.
        charset = "UTF-8";

        lastPageIndex = pageIndex;
        CacheUtils.getCacheDirectory(context, "cache");
        String chapterPath = String.valueOf(bookRecord.getBookId());
        // Each book gets its own cache directory named after its id.
        sliceCache = DiskCache.open(SNApplication.getInstance(),
                "book/" + chapterPath);

        // Stored decryption values are looked up per user and book.
        bookDetail = DecryptDao.getInstance().findDecrypt(userManager.getUserId(), bookRecord.getBookId());

        // Both the key and the IV must be present before content is loaded; otherwise book info is
        // fetched first, and its handler calls saveReadingPosition.
        if (bookDetail != null && !TextUtils.isEmpty(bookDetail.getKv()) && !TextUtils.isEmpty(bookDetail.getKa())) {
            saveReadingPosition();
        } else {
            // thread load chapter info
            BookInfoThread thread = new BookInfoThread(this);
            thread.start();
        }
    }

    @Override
    public final boolean seekToPage(int position) {
        // Seeking by page number is not supported and always returns false.
        return false;
    }

    @Override
    public boolean saveReadingPosition() {
        // Starts the progress save on its own thread and then a resume load of the current chapter
        // on another.
        Thread task = new Thread(new ProgressSaveTask(this));
        task.start();

        loadMode = 2;
        PageLoadThread thread = new PageLoadThread(this);
        thread.start();
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
            if (silenceThread == null) {
                silenceThread = new PagePreloadThread(this);
                new StringBuilder("new TriedReadSlienceThread id = ").append(silenceThread.getId());
                // Preload slot 0 takes the previous chapter. Slots from 1 take following chapters,
                // up to five after the current one. For example, with 10 chapters at chapter 7,
                // maxPreload is 3, so chapters 8 and 9 are queued.
                silenceThread.addPendingIndex(0, pageIndex - 1);
                // Returns false at or past the last chapter, after the load thread has already
                // started.
                if (pageIndex >= this.chapterCount) {
                    return false;
                }
                int maxPreload = 6;
                int actual = chapterCount - pageIndex;
                if (actual < maxPreload) {
                    maxPreload = actual;
                }
                for (int k = 1; k < maxPreload; ++k) {
                    silenceThread.addPendingIndex(k, pageIndex + k);
                }
                silenceThread.start();
            } else {

                // The existing preload thread is given new indexes without being started again.
                silenceThread.addPendingIndex(0, pageIndex - 1);
                if (pageIndex >= this.chapterCount) {
                    return false;
                }
                int maxPreload = 6;
                int actual = chapterCount - pageIndex;
                if (actual < maxPreload) {
                    maxPreload = actual;
                }
                for (int k = 1; k < maxPreload; ++k) {
                    silenceThread.addPendingIndex(k, pageIndex + k);
                }
            }
        }
        return true;
    }

    @Override
    public boolean loadChapterFromStart() {
        boolean isSwitchedToLocalCache = false;
        int lastIndex = pageIndex;
        loadMode = 0;
        // A chapter whose slices are all cached is applied at once without inflating, and true is
        // returned so nextPage lays out the page itself. Otherwise a thread loads it and false is
        // returned.
        if (loadCachedChapter(lastIndex)) {
            isSwitchedToLocalCache = true;
            recordPageHistory();
            handleLoadResult(0, false);
        } else {
            PageLoadThread thread = new PageLoadThread(this);
            thread.start();
        }
        if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
            if (silenceThread == null) {
                silenceThread = new PagePreloadThread(this);
                new StringBuilder("new TriedReadSlienceThread id = ").append(silenceThread.getId());
                if (pageIndex >= this.chapterCount) {
                    return false;
                }
                int maxPreload = 6;
                int actual = chapterCount - pageIndex;
                if (actual < maxPreload) {
                    maxPreload = actual;
                }
                for (int k = 1; k < maxPreload; ++k) {
                    // Unlike saveReadingPosition, slot 0 takes the next chapter and no previous
                    // chapter is queued. For example, at chapter 2 of 20, chapters 3 to 7 fill
                    // slots 0 to 4.
                    silenceThread.addPendingIndex(k - 1, pageIndex + k);
                }
                silenceThread.start();
            } else {
                // The early return also gives false after a cache hit when pageIndex is at or past
                // the chapter count.
                if (pageIndex >= this.chapterCount) {
                    return false;
                }
                int maxPreload = 6;
                int actual = chapterCount - pageIndex;
                if (actual < maxPreload) {
                    maxPreload = actual;
                }
                for (int k = 1; k < maxPreload; ++k) {
                    silenceThread.addPendingIndex(k - 1, pageIndex + k);
                }
            }
        }
        return isSwitchedToLocalCache;
    }

    /**
     * Returns bytes from lastIndex up to and including the next newline, or up to the slice end.
     * The newline stays in the result, so offsetInChapter moves past it.
     */
    protected final byte[] readParagraphForward(final int lastIndex) {
        int newIndex = lastIndex;
        if (charset.equals("UTF-16LE")) {
            byte b = 0;
            byte c = 0;
            // For UTF-16, two bytes are read per step, and the loop stops once fewer than two
            // bytes remain before lastOffset.
            while (newIndex < (lastOffset - 1)
                    && newIndex >= 0) {
                b = pageBuffer.get(newIndex++);
                c = pageBuffer.get(newIndex++);
                if (b == '\n' && c == 0x0) {
                    break;
                }
            }
        } else if (charset.equals("UTF-16BE")) {
            byte b = 0;
            byte c = 0;
            while (newIndex < (lastOffset - 1)
                    && newIndex >= 0) {
                b = pageBuffer.get(newIndex++);
                c = pageBuffer.get(newIndex++);
                if (b == 0 && c == '\n') {
                    break;
                }
            }
        } else {
            // For UTF-8, "ab\ncd" from offset 0 gives "ab\n" (3 bytes), and from offset 3 gives
            // "cd" up to the slice end. A negative lastIndex gives an empty array.
            while (newIndex < lastOffset
                    && newIndex >= 0) {
                byte b = pageBuffer.get(newIndex++);
                if (b == '\n') {
                    break;
                }
            }
        }
        int nParaSize = newIndex - lastIndex;
        byte[] buf = new byte[nParaSize];
        for (int j = 0; j < nParaSize; j++) {
            buf[j] = pageBuffer.get(lastIndex + j);
        }
        return buf;
    }

    @Override
    protected List openPage2() {
        return layoutPage();
    }

    @Override
    protected final List<BoxBackgroundPainter> getNavigationItems() {
        return lineDecorations;
    }

    @Override
    public boolean nextPage() {

        // forbidden turn page when reach end of last
        // chapter
        if ((offsetInChapter >= lastOffset
                && chapterIndex >= sliceCount - 1
                && pageIndex >= this.chapterCount - 1)) {
            document.onPageChanged(14);
            TtsController.getInstance().markFinished();
            return false;
        }

        // At the end of a chapter, the next chapter is started only if no switch is pending. A
        // pending switch or a threaded load returns false, and the page then comes from the load.
        if (offsetInChapter >= lastOffset
                && chapterIndex >= sliceCount - 1) {
            boolean isNextChapterAvailable = false;
            if (!sTurning) {
                sTurning = true;
                pageIndex += 1;
                // load next chapter
                isNextChapterAvailable = loadChapterFromStart();
            }

            if (!isNextChapterAvailable) {
                return false;
            }
        }

        // After a cache hit, handleLoadResult has set slice 0, offset 0, so the new chapter's
        // first page is laid out here.
        blocks = layoutPage();
        return true;
    }

    @Override
    public boolean prevPage() {
        // 前一章
        // forbidden turn page when reach start of first
        // chapter
        if (savedOffset <= 0 && savedChapterIndex == 0 && pageIndex == 0) {
            savedOffset = 0;
            document.onPageChanged(13);
            return false;
        }

        // At the start of a later chapter, the previous chapter is loaded in end-of-chapter mode.
        // On a cache hit the position is at its last byte and the code below finds its last page.
        if (savedOffset <= 0 && savedChapterIndex == 0 && pageIndex > 0) {
            // load previous chapter
            boolean isPrevChapterAvailable = false;
            if (!sTurning) {
                sTurning = true;
                pageIndex -= 1;
                loadMode = 1;
                isPrevChapterAvailable = loadCachedChapter(pageIndex);
                if (isPrevChapterAvailable) {
                    recordPageHistory();
                    handleLoadResult(0, false);
                } else {
                    PageLoadThread thread = new PageLoadThread(this);
                    thread.start();
                }
                if (DeviceUtils.isNetworkAvailable(SNApplication.getInstance().getApplicationContext())) {
                    boolean isNewSilenceThread = false;
                    if (silenceThread == null) {
                        isNewSilenceThread = true;
                        silenceThread = new PagePreloadThread(this);
                        new StringBuilder("new TriedReadSlienceThread id = ").append(silenceThread.getId());
                    }
                    // Preloading after moving back queues the chapter before the new current one.
                    silenceThread.addPendingIndex(0, pageIndex - 1);
                    if (isNewSilenceThread) {
                        silenceThread.start();
                    }
                }
            }
            if (!isPrevChapterAvailable) {
                return false;
            }
        }

        // The previous page start is found first, and that page is then laid out forward from
        // there.
        if (layoutPreviousPage(true)) {
            blocks = layoutPage();
        } else {
            blocks = null;
        }

        // If no previous page could be laid out, falls back to slice 0, offset 0 of the current
        // chapter.
        if (blocks == null) {
            savedOffset = 0;
            savedChapterIndex = 0;
            blocks = layoutPage();
            return false;
        }
        return true;
    }

    @Override
    public float getProgress() {
        float progress;
        // Before the end of the book, progress is the chapter fraction plus the slice fraction
        // within it. For example, chapter 3 of 10 with saved slice 2 of 4 gives 0.3 + 0.1 × 0.5 =
        // 0.35. At the last byte it is 1.
        if (this.offsetInChapter < this.lastOffset
                || this.chapterIndex < this.sliceCount - 1
                || this.pageIndex < this.chapterCount - 1) {
            progress = pageIndex / (float) chapterCount + 1 / (float) chapterCount * savedChapterIndex / sliceCount;
            if (progress > 1) {
                progress = 1f;
            }
        } else {
            progress = 1.0f;
        }
        return progress;
    }

    @Override
    public final int[] getPageCounts() {
        // This pager keeps no page counts.
        return null;
    }

    @Override
    public final int[] getPageState() {
        // ft[0] is 2 at the chapter end, 0 at the chapter start and 1 otherwise. The end test
        // comes first, so a page that is both gives 2. ft[1] is always 3.
        int[] ft = new int[2];
        if (offsetInChapter >= lastOffset
                && chapterIndex >= sliceCount - 1) {
            ft[0] = 2;
        } else if (savedOffset <= 0
                && savedChapterIndex == 0) {
            ft[0] = 0;
        } else {
            ft[0] = 1;
        }
        ft[1] = 3;

        return ft;
    }

    @Override
    public final void onConfigChanged() {
        // The flag is set before the base handler runs, so the next layoutPage recomputes the
        // metrics.
        metricsDirty = true;
        super.onConfigChanged();
    }
}
