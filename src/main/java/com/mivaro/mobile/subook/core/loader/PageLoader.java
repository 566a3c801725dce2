/*
 * Opens and pages an encrypted .su book for the reader screen. open checks the file and the stored
 * key, then either opens the book through openBook2 or starts a resolve thread;
 * handleKeyPairsResult acts on a key-pair response, stores a valid key, localizes the file and
 * calls openBook2. A reading position has three levels: pageIndex selects a chapter in chapters,
 * chapterIndex selects an encrypted slice of that chapter in slices, and offsetInChapter is a byte
 * offset in the decrypted slice. layoutPage builds lines forward from that position, and
 * fillPreviousPage scans backward to find where the previous page starts before layoutPage draws
 * it. saveReadingPosition must load the slices of the current chapter before layoutPage reads
 * them. Failures are reported as numeric states through document.onPageChanged, and in open,
 * saveReadingPosition, fillPreviousPage and prevPage they also mark the shelf book bad.
 */
package com.mivaro.mobile.subook.core.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.e.a.b.model.Chapter;
import com.mivaro.e.a.b.model.SuBook;
import com.mivaro.epub.proxy.SuClientProxy;
import com.mivaro.e.a.c.exception.FileOperationException;
import com.mivaro.e.a.c.exception.SuException;
import com.mivaro.e.a.c.exception.SuWrappedException;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.readpage.BookOverActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.reader.TtsController;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.model.BookAttachment;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.model.reader.ReadProgress;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class PageLoader extends ChapterPager {

    Handler handler = new PageLoaderResultHandler(this);
    /**
     * Loaded book archive. openBook2 loads it only while it is null, so the copy that
     * handleKeyPairsResult loads and localizes just before calling openBook2 is the one kept.
     */
    SuBook bookArchive;
    /**
     * Chapter list taken from the archive. pageIndex indexes it, and a chapter's title is what
     * getPageData and getProgress receive to reach that chapter.
     */
    private List<Chapter> chapters;
    /**
     * Encrypted slices of the chapter at pageIndex, set by saveReadingPosition and prevPage.
     * chapterIndex indexes this list, and an entry is passed to decryptData each time its bytes
     * are needed.
     */
    private List<byte[]> slices;

    public PageLoader(final ShelfBook shelfBook, final Context context) {
        super(shelfBook, context);
    }

    /**
     * Sets up an opened book for reading. The content key is set on the archive's DRM before the
     * chapter list is read and LoadTask starts. charset is the encoding that layoutPage and
     * fillPreviousPage use to decode paragraphs and count bytes.
     */
    final void openBook2() throws FileOperationException, SuException, SuWrappedException {
        // Stores an order record built from book id, user id and flag 0; saveProgress looks it up
        // with these same three values.
        final BookAttachment bookAttachment = new BookAttachment();
        bookAttachment.setId(this.bookRecord.getBookId());
        bookAttachment.setName(this.bookRecord.getUserId());
        bookAttachment.setFlag(0);
        ChapterOrderDao.getInstance().insertOrder(bookAttachment);
        this.charset = "UTF-8";
        if (this.bookArchive == null) {
            // Loaded only when no archive is held yet, so a freshly localized archive from
            // handleKeyPairsResult is reused.
            this.bookArchive = SuClientProxy.getInstance().loadBook(new File(this.bookRecord.getBook().getLocalPath()));
        }
        // The content key is queried for the current user and this device's Android id.
        this.bookArchive.getDrm().setKeyKe(SuClientProxy.getInstance().queryContentKey(this.bookArchive, ((UserManager) SNApplication.getInstance().getManager("user")).getUserId(), DeviceUtils.getAndroidId()));
        this.chapters = this.bookArchive.getContent().getChapters();
        // chapterCount bounds pageIndex in the end-of-book tests of nextPage and getProgress.
        this.chapterCount = this.chapters.size();
        new LoadTask(this, (byte) 0).execute(new Void[0]);
    }

    // Handles the key-pair response: stores a still valid key, installs it into the book file and opens the bookRecord.
    static void handleKeyPairsResult(final PageLoader pageLoader, final ApiResponse result) {
        // A null result is ignored: no state is reported and the reader is left as it is.
        if (result != null) {
            // Result 0 is the success case; the 409 check and the error-code checks below run only
            // when it is not 0.
            if (result.getResult() == 0) {
                try {
                    final ReadProgress keyPair = (ReadProgress) result.getPayload();
                    final long now = System.currentTimeMillis();
                    if (keyPair != null) {
                        // A key is used only while the current time is at or before its end time.
                        // An end time of 0 fails this test, so it lands in the next branch; a past
                        // end time such as now 1000 and end 900 reaches the third. Both expired
                        // branches show the same toast and restore.
                        if (now <= keyPair.getEndTime()) {
                            // The stored record carries the user id in the book-name field and the
                            // book id in the read-time field; open reads it back with
                            // findKey(userId, bookId).
                            keyPair.setBookName(pageLoader.bookRecord.getUserId());
                            keyPair.setReadTime(pageLoader.bookRecord.getBookId());
                            AsymmetricKeyDao.getInstance().insertKey(keyPair);
                            final String key = keyPair.getPageKey();
                            // The archive is reloaded from the file even when one is held, then
                            // localized with the new key for this user and device before openBook2
                            // runs.
                            pageLoader.bookArchive = SuClientProxy.getInstance().loadBook(new File(pageLoader.bookRecord.getBook().getLocalPath()));
                            final UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
                            SuClientProxy.getInstance().localizeSubook(pageLoader.bookArchive, key, userManager.getUserId(), DeviceUtils.getAndroidId(),
                                    new File(pageLoader.bookRecord.getBook().getLocalPath()));
                            pageLoader.openBook2();
                        } else if (keyPair.getEndTime() == 0L) {
                            ToastUtil.showToastRes(R.string.msg_get_keypairs_overdate);
                            pageLoader.document.onRestore();
                        } else if (now > keyPair.getEndTime()) {
                            ToastUtil.showToastRes(R.string.msg_get_keypairs_overdate);
                            pageLoader.document.onRestore();
                        }
                    } else {
                        // A success response without a payload saves with an error message and
                        // reports state 3, the same state a FileOperationException gives.
                        pageLoader.saveAndSync(pageLoader.context.getString(R.string.msg_resolve_book_error_su_2));
                        pageLoader.document.onPageChanged(3);
                    }
                } catch (FileOperationException ex) {
                    // Each exception type has its own state, 3, 1 and 2, the same mapping open
                    // uses, and each is reported with the book id and title.
                    pageLoader.saveAndSync(pageLoader.context.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.bookRecord.getBookId(), pageLoader.bookRecord.getBook().getTitle(),
                            pageLoader.context.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.document.onPageChanged(3);
                } catch (SuException ex) {
                    pageLoader.saveAndSync(pageLoader.context.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.bookRecord.getBookId(), pageLoader.bookRecord.getBook().getTitle(),
                            pageLoader.context.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.document.onPageChanged(1);
                } catch (SuWrappedException ex) {
                    pageLoader.saveAndSync(pageLoader.context.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.bookRecord.getBookId(), pageLoader.bookRecord.getBook().getTitle(),
                            pageLoader.context.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.document.onPageChanged(2);
                }
            } else if (result.getResult() == 409) {
                // A 409 result only reports state 9; no message is shown.
                pageLoader.document.onPageChanged(9);
            } else if (result.getErrorCode().equals("getKeypairs.2.outOfLimit")) {
                // The out-of-limit code shows the server's message and restores the reader instead
                // of reporting an error state.
                ToastUtil.showToastText(result.getMessage());
                pageLoader.document.onRestore();
            } else {
                // Every other failure shows the server message and reports state 10; only the
                // off-shelf code first saves with the off-shelf message.
                if (result.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
                    pageLoader.saveAndSync(pageLoader.context.getString(R.string.msg_resolve_book_error_book_downshelf));
                }
                ToastUtil.showToastText(result.getMessage());
                pageLoader.document.onPageChanged(10);
            }
        }
    }

    /**
     * Saves through ChapterPager first. Then, if an order record exists for this book and user and
     * the network is up, its id goes to ChapterOrderTask; offline, the record is left in place.
     */
    @Override
    public final void saveProgress() {
        super.saveProgress();
        final BookAttachment order = ChapterOrderDao.getInstance().findOrder(this.bookRecord.getBookId(), this.bookRecord.getUserId(), 0);
        if (order != null && DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
            new ChapterOrderTask(this, order.getId()).execute();
        }
    }

    /**
     * Empties the slice and chapter lists before ChapterPager pauses. Any index into them fails
     * until they are assigned again; saveReadingPosition reports an out-of-range chapter index as
     * state 4.
     */
    @Override
    public final void onPause() {
        if (this.slices != null) {
            this.slices.clear();
        }
        if (this.chapters != null) {
            this.chapters.clear();
        }
        super.onPause();
    }

    /**
     * Lays out one page forward from chapterIndex and offsetInChapter. It fills textLayer with
     * per-character positions and lineDecorations with title boxes, and returns one ContentBlock
     * per drawn line. On return offsetInChapter is at the first byte not shown, possibly in a
     * later slice; pageIndex is not changed, so moving into the next chapter is left to nextPage.
     */
    @Override
    protected final ArrayList<ContentBlock> layoutPage() {
        this.onFirstLine = false;
        // Metrics are reset once per change, before any line height is used below.
        if (this.metricsDirty) {
            this.metricsDirty = false;
            this.resetMetrics();
        }
        // savedOffset and savedChapterIndex keep where this page began (byte offset and slice). prevPage and
        // fillPreviousPage work backwards from them, while offsetInChapter and chapterIndex move forward
        // during layout.
        this.savedOffset = this.offsetInChapter;
        this.savedChapterIndex = this.chapterIndex;
        final ArrayList<ContentBlock> lines = new ArrayList<ContentBlock>();
        // Items from the last page are cleared first, so the layer holds only this page's
        // characters and boxes.
        this.textLayer.clearItems();
        this.lineDecorations.clear();
        try {
            // The current slice is decrypted on each layout. lastOffset, its byte length, is the
            // end test for offsetInChapter. On a SuException the error is only reported, and
            // pageBuffer and lastOffset keep their earlier values.
            final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.chapterIndex));
            this.lastOffset = sliceBytes.length;
            this.lastOffset = sliceBytes.length;
            this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
            this.pageBuffer.put(sliceBytes);
        } catch (SuException ex) {
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), "", ex);
        }
        int charOffset = this.offsetInChapter;
        // bottom starts one line above the first line's top, and adding lineHeight after a line
        // gives that line's baseline. With marginY 40, font top -30 and lineHeight 36, bottom
        // starts at 34 and the first baseline is 70.
        int bottom = (int) (this.marginY - this.paint.getFontMetrics().top - this.lineHeight);
        String line = "";
        boolean titleLine = false;
        // Lines are added while one more full line still fits above the bottom margin.
        while (bottom + this.lineHeight < AppConfig.screenHeight - AppConfig.marginBottom) {
            // At the end of a slice the layout goes on in the next slice of the same chapter. At
            // the end of the last slice it stops and leaves offsetInChapter at lastOffset, which
            // nextPage reads as the chapter end.
            if (this.offsetInChapter >= this.lastOffset) {
                if (this.chapterIndex >= this.sliceCount - 1) {
                    break;
                }
                ++this.chapterIndex;
                try {
                    final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.chapterIndex));
                    this.lastOffset = sliceBytes.length;
                    this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
                    this.pageBuffer.put(sliceBytes);
                } catch (SuException ex) {
                    LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), "", ex);
                }
                // Both the read offset and the byte position stored in CharPosition restart at 0
                // in the new slice.
                this.offsetInChapter = 0;
                charOffset = 0;
            }
            // After a layout change the page is laid out again from one line earlier, so the
            // page's first line is not lost. savedOffset moves by the same byte count so it stays
            // equal to where this page begins.
            if (this.pendingRefresh && lines.size() == 0) {
                final byte[] prevLineBytes = this.readParagraphBackward(this.offsetInChapter);
                this.offsetInChapter -= prevLineBytes.length;
                this.savedOffset -= prevLineBytes.length;
                charOffset -= prevLineBytes.length;
            }
            // A whole paragraph is read. offsetInChapter passes all of it now and is moved back
            // after the loop by the part that did not fit.
            final byte[] nextLineBytes = this.readParagraphForward(this.offsetInChapter);
            try {
                line = new String(nextLineBytes, this.charset);
            } catch (UnsupportedEncodingException ex) {
            }
            // Only the very first non-empty line of the chapter (slice 0, offsetInChapter 0) is drawn as a
            // title. onFirstLine makes getChapterTitle show the file name instead.
            if (lines.size() == 0 && line.length() != 0 && this.offsetInChapter == 0 && this.chapterIndex == 0) {
                this.onFirstLine = true;
                titleLine = true;
            }
            this.offsetInChapter += nextLineBytes.length;
            while (line.length() > 0) {
                // The candidate segment is capped at lineWidth / spaceWidth chars, so lineWidth
                // 600 and spaceWidth 10 give at most 60. The per-character loop below decides
                // where the line ends.
                final int maxChars = (int) (this.lineWidth / this.spaceWidth);
                final String segment = line.substring(0, Math.min(line.length(), maxChars));
                int left = this.marginX;
                final char[] chars = segment.toCharArray();
                final int length = chars.length;
                final ArrayList<CharPosition> elements = new ArrayList<CharPosition>();
                boolean justify = false;
                boolean wordBroken = false;
                int index = 0;
                int charCount = 0;
                int lineWidth = 0;
                final Paint paint;
                // A title draws with its own copy of the paint at 1.2 times the size and a fixed
                // color, so the shared paint keeps its settings. When the title is the page's
                // first line, lineHeight and the starting bottom are computed again from the
                // larger font.
                if (titleLine) {
                    paint = new Paint(this.paint);
                    paint.setTextSize(this.paint.getTextSize() * 1.2f);
                    paint.setColor(Color.parseColor("#660000"));
                    if (lines.size() == 0) {
                        this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                        bottom = (int) (this.marginY - paint.getFontMetrics().top - this.lineHeight);
                    }
                } else {
                    paint = this.paint;
                    paint.setColor(PageRenderer.textColor);
                    // Body lines set the shared paint back to the theme color and take lineHeight
                    // from its font: descent 8 and ascent -28 give (8 + 28) * 1.2 = 43.2.
                    this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                }
                while (index < length) {
                    final String charText = Character.valueOf(chars[index]).toString();
                    // Each advance gets 0.5 added and is truncated to int when summed into
                    // lineWidth.
                    final float advance = paint.measureText(charText) + 0.5f;
                    final Boolean[] flags = new Boolean[3];
                    // computeBreakFlags fills three flags. flags[0] and flags[1] stay true once
                    // set and become justify and wordBroken for the whole line; flags[2] asks for
                    // a break.
                    TextWrapUtils.computeBreakFlags(segment, chars, lineWidth, this.lineWidth, index, paint, flags);
                    if (flags[0]) {
                        justify = flags[0];
                    }
                    if (flags[1]) {
                        wordBroken = flags[1];
                    }
                    // A line ends only before a non-space character, when flags[2] is set or its
                    // advance would pass lineWidth. A space that overflows stays on this line.
                    if (TextWrapUtils.isNotSpace(charText) && (flags[2] || lineWidth + advance > this.lineWidth)) {
                        // avgCharWidth is a running mean of pixels per character over broken
                        // lines. The line's mean uses integer division, so 600 px over 28 chars
                        // gives 21, and with a previous value of 20 the result is 20.5.
                        this.avgCharWidth = this.avgCharWidth > 0.0f ? (this.avgCharWidth + lineWidth / charCount) / 2.0f : lineWidth / charCount;
                        break;
                    }
                    lineWidth = (int) (lineWidth + advance);
                    ++charCount;
                    int byteCount = 0;
                    try {
                        byteCount = charText.getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException ex) {
                    }
                    final int right = (int) (left + advance);
                    // Each character keeps the slice index and its byte offset packed by pack2,
                    // its byte length, its x range, and a y range 4 density units below the line
                    // top.
                    elements.add(new CharPosition(chars[index], PositionCodec.pack2(this.chapterIndex, charOffset), byteCount, left, right,
                            bottom + 4.0f * this.density, bottom + this.lineHeight + 4.0f * this.density));
                    // charOffset counts encoded bytes, not chars, so positions stay consistent
                    // with offsetInChapter, which also counts bytes.
                    charOffset += byteCount;
                    ++index;
                    left = right;
                }
                // A word cut at the line end gets a trailing hyphen
                final boolean hyphenate = wordBroken && index > 0 && TextWrapUtils.isAsciiLetter(chars[index - 1]);
                // spreadItems gets the drawn width plus the hyphen's width when a hyphen is added,
                // so the spacing leaves room for it.
                this.spreadItems(elements, lineWidth + (hyphenate ? paint.measureText("-") : 0.0f), justify);
                this.textLayer.addAllItems(elements);
                elements.clear();
                // charCount chars are taken from line. Newline chars still count in the byte
                // offsets but are dropped from the drawn text.
                final String lineText = line.substring(0, charCount);
                bottom = (int) (bottom + this.lineHeight);
                final ContentBlock contentBlock = new ContentBlock();
                contentBlock.offsetX = this.marginX;
                contentBlock.baselineY = bottom;
                contentBlock.setPaint(paint);
                contentBlock.setText(lineText.replace("\n", "") + (hyphenate ? "-" : ""));
                contentBlock.justify = justify;
                lines.add(contentBlock);
                // The rest of the paragraph goes round the loop as the next line.
                line = line.substring(charCount);
                // When no further line fits, the rest stays in line and is handled after this
                // loop.
                if (bottom + this.lineHeight > AppConfig.screenHeight - AppConfig.marginBottom) {
                    break;
                }
            }
            if (titleLine) {
                // After a title paragraph a box decoration is added between the horizontal
                // margins, its bottom one paragraph spacing below the title.
                final BoxBackgroundPainter boxBackgroundPainter = new BoxBackgroundPainter();
                boxBackgroundPainter.setPaintFlags(2);
                boxBackgroundPainter.setBorderStyles(new String[] { "none", "none", "solid", "none" });
                boxBackgroundPainter.setBorderWidths(new float[] { 0.0f, 0.0f, 0.0f, 0.0f });
                boxBackgroundPainter.setBorderColor(PageRenderer.textColor);
                boxBackgroundPainter.setLeft(AppConfig.marginX);
                boxBackgroundPainter.setRight(AppConfig.screenWidth - AppConfig.marginX);
                boxBackgroundPainter.setBottomClamped((int) Math.ceil(this.lineHeight * AppConfig.paragraphSpacing) + bottom);
                this.lineDecorations.add(boxBackgroundPainter);
                titleLine = false;
                // A title gets this spacing here and again below when it was drawn whole:
                // lineHeight 43.2 and paragraphSpacing 0.5 give ceil(21.6) = 22 px each time.
                bottom += (int) Math.ceil(this.lineHeight * AppConfig.paragraphSpacing);
            }
            // Paragraph spacing is added only after a paragraph that was drawn to its end.
            if (line.length() == 0) {
                bottom += (int) Math.ceil(this.lineHeight * AppConfig.paragraphSpacing);
            }
            if (line.length() != 0) {
                // Text that did not fit is read again on the next page
                try {
                    // Example: a 300-byte paragraph with 120 bytes left over moves offsetInChapter
                    // back by 120, so the next page starts at byte 180 of that paragraph.
                    this.offsetInChapter -= line.getBytes(this.charset).length;
                } catch (UnsupportedEncodingException ex) {
                }
            }
        }
        // onPageFull and the TTS halt run after layout, so speech never continues over text that
        // is no longer on screen.
        this.onPageFull();
        if (TtsController.getInstance().isSpeaking()) {
            TtsController.getInstance();
            TtsController.halt();
        }
        // pendingRefresh stays set through the whole layout and is cleared only here.
        this.pendingRefresh = false;
        return lines;
    }

    /**
     * Checks the file and the stored key before opening. A missing file reports state 12 and a
     * path not ending in .su reports 16. With an expired or missing key the key is deleted and the
     * book is resolved again online, or the activity is closed when offline. A valid key leads to
     * the file check below. The catches mark the book bad and save it on the shelf.
     */
    @Override
    public final void open() {
        try {
            final File file = new File(this.bookRecord.getBook().getLocalPath());
            if (!file.exists()) {
                this.document.onPageChanged(12);
            } else if (!this.bookRecord.getBook().getLocalPath().endsWith(".su")) {
                this.document.onPageChanged(16);
            } else {
                // Looked up by user id and book id, the two values handleKeyPairsResult writes
                // into the record before insertKey.
                final ReadProgress key = AsymmetricKeyDao.getInstance().findKey(this.bookRecord.getUserId(), this.bookRecord.getBookId());
                if (key != null) {
                    final long expireTime = key.getEndTime();
                    // A key past its end time is deleted before the book is resolved again.
                    if (System.currentTimeMillis() > expireTime) {
                        AsymmetricKeyDao.getInstance().deleteKey(this.bookRecord.getUserId(), this.bookRecord.getBookId());
                        if (DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
                            new BookResolveThread(this).start();
                        } else {
                            // Offline, a toast is shown and the context is cast to PageActivity to
                            // finish it.
                            ToastUtil.showToastRes(R.string.net_exception);
                            ((PageActivity) this.context).finish();
                        }
                    } else {
                        // Each result of the file check maps to its own reader state. A result of
                        // -2 discards the stored key and resolves the book again. Only 1 opens the
                        // bookRecord.
                        switch (SuClientProxy.getInstance().checkSubookFile(file, ((UserManager) SNApplication.getInstance().getManager("user")).getUserId(), DeviceUtils.getAndroidId())) {
                            case -3: {
                                this.document.onPageChanged(5);
                                return;
                            }
                            case -2: {
                                AsymmetricKeyDao.getInstance().deleteKey(this.bookRecord.getUserId(), this.bookRecord.getBookId());
                                // This resolve starts without the network check used in the
                                // expired-key path.
                                new BookResolveThread(this).start();
                                return;
                            }
                            case -1: {
                                this.document.onPageChanged(4);
                                return;
                            }
                            case 0: {
                                this.document.onPageChanged(0);
                                return;
                            }
                            case 1: {
                                this.openBook2();
                                return;
                            }
                        }
                    }
                } else {
                    // With no key stored, deleteKey is still called, then the book is resolved
                    // online as in the expired case.
                    AsymmetricKeyDao.getInstance().deleteKey(this.bookRecord.getUserId(), this.bookRecord.getBookId());
                    if (DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
                        new BookResolveThread(this).start();
                    } else {
                        ToastUtil.showToastRes(R.string.net_exception);
                        ((PageActivity) this.context).finish();
                    }
                }
            }
        } catch (FileOperationException ex) {
            // The three catches all mark the book bad, save it and refresh it in the shelf list;
            // they differ only in the reported state: 3 here, 1 for SuException, 2 for
            // SuWrappedException.
            this.bookRecord.setBad(true);
            this.bookshelf.saveBook(this.bookRecord);
            this.bookshelf.refreshBookInList(this.bookRecord);
            // The error goes out through NetExchangeTask only when online, and it is skipped only
            // for a book that has the LOCAL read type and user id "0".
            if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.document.onPageChanged(3);
        }
        catch (SuException ex) {
            this.bookRecord.setBad(true);
            this.bookshelf.saveBook(this.bookRecord);
            this.bookshelf.refreshBookInList(this.bookRecord);
            if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.document.onPageChanged(1);
        }
        catch (SuWrappedException ex) {
            this.bookRecord.setBad(true);
            this.bookshelf.saveBook(this.bookRecord);
            this.bookshelf.refreshBookInList(this.bookRecord);
            if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.document.onPageChanged(2);
        }
    }

    /**
     * Loads the slice list of the chapter at pageIndex and sets sliceCount; offsets are not
     * touched. Returns false after reporting state 1 for a SuException, or state 4 when pageIndex
     * is outside the chapter list.
     */
    @Override
    public final boolean saveReadingPosition() {
        try {
            this.slices = SuClientProxy.getInstance().getPageData(this.bookArchive, this.chapters.get(this.pageIndex).getTitle());
        } catch (SuException ex) {
            this.bookRecord.setBad(true);
            this.bookshelf.saveBook(this.bookRecord);
            this.bookshelf.refreshBookInList(this.bookRecord);
            if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }) });
            }
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }), ex);
            // On either failure slices and sliceCount keep the previous chapter's values.
            this.document.onPageChanged(1);
            return false;
        } catch (IndexOutOfBoundsException ex) {
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }), ex);
            this.document.onPageChanged(4);
            return false;
        }
        this.sliceCount = this.slices.size();
        return true;
    }

    /**
     * Loads the chapter at pageIndex and puts both the forward and the saved position at byte 0 of
     * slice 0. The load result is not checked, so it returns true even after a reported failure.
     */
    @Override
    public final boolean loadChapterFromStart() {
        this.saveReadingPosition();
        this.offsetInChapter = 0;
        this.savedOffset = 0;
        this.chapterIndex = 0;
        this.savedChapterIndex = 0;
        return true;
    }

    /**
     * Lays out a page from the current position; pageIndex is not moved.
     */
    @Override
    protected final List openPage2() {
        return this.layoutPage();
    }

    /**
     * Turns forward. Within a chapter layoutPage continues from offsetInChapter. When the last
     * slice is used up and another chapter exists, that chapter is loaded from its start first.
     * Returns false only at the end of the book.
     */
    @Override
    public final boolean nextPage() {
        boolean turned = false;
        // End of book: past the last byte of the last slice of the last chapter. Books of user id
        // "local" stay open; others show the book-over screen after uploading the read records.
        if (this.offsetInChapter >= this.lastOffset && this.chapterIndex >= this.sliceCount - 1 && this.pageIndex >= this.chapterCount - 1) {
            this.document.onPageChanged(14);
            if (!this.bookRecord.getUserId().equals("local")) {
                final Intent intent = new Intent(this.context, BookOverActivity.class);
                intent.putExtra("subook", this.bookRecord);
                // Progress is saved before the book-over screen starts, and the reader activity is
                // finished only when context is a PageActivity.
                this.saveProgress();
                if (this.context instanceof PageActivity) {
                    ((PageActivity) this.context).startActivity(intent);
                    ((PageActivity) this.context).finish();
                }
            }
        } else {
            // At a chapter end that is not the book end, pageIndex moves on and the offsets reset
            // before layout.
            if (this.offsetInChapter >= this.lastOffset && this.chapterIndex >= this.sliceCount - 1 && this.pageIndex < this.chapterCount - 1) {
                ++this.pageIndex;
                this.loadChapterFromStart();
            }
            this.blocks = this.layoutPage();
            turned = true;
        }
        return turned;
    }

    /**
     * Finds where the previous page starts by reading paragraphs backward from savedOffset in
     * slice savedChapterIndex until a page's height is filled. It then sets offsetInChapter and
     * chapterIndex to that start for layoutPage. It crosses into earlier slices of the same
     * chapter only; prevPage moves to an earlier chapter before calling it.
     */
    protected final void fillPreviousPage() {
        try {
            // A negative start in slice 0 is clamped to the beginning.
            if (this.savedOffset < 0 && this.savedChapterIndex <= 0) {
                this.savedOffset = 0;
                this.savedChapterIndex = 0;
            }
            final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.savedChapterIndex));
            this.lastOffset = sliceBytes.length;
            this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
            this.pageBuffer.put(sliceBytes);
            List<String> lines = new ArrayList<String>();
            // lineY starts from the same value as bottom in layoutPage, so both measure against
            // the same page height.
            int lineY = (int) (this.marginY - this.paint.getFontMetrics().top - this.lineHeight);
            boolean titleLine = false;
            String text = "";

            while (lineY + this.lineHeight < AppConfig.screenHeight - AppConfig.marginBottom) {
                final List<String> chunk = new ArrayList<String>();

                // Reading back goes on while any text lies before the start; at byte 0 of slice 0
                // the scan stops with the start at 0.
                if (this.savedOffset > 0 || this.savedChapterIndex > 0) {
                    // At the front of a slice the scan moves to the previous slice, decrypts it
                    // and starts from its last byte.
                    if (this.savedOffset <= 0) {
                        --this.savedChapterIndex;
                        final byte[] prevSliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.savedChapterIndex));
                        this.lastOffset = prevSliceBytes.length;
                        this.pageBuffer = ByteBuffer.allocate(prevSliceBytes.length);
                        this.pageBuffer.put(prevSliceBytes);
                        this.savedOffset = this.lastOffset;
                    }
                    // The paragraph ending at savedOffset is read, and savedOffset moves to its
                    // first byte.
                    final byte[] prevLineBytes = this.readParagraphBackward(this.savedOffset);
                    this.savedOffset -= prevLineBytes.length;

                    try {
                        text = new String(prevLineBytes, this.charset);
                    } catch (UnsupportedEncodingException ex) {
                    }
                    // This test uses chapterIndex, not savedChapterIndex, so a backward scan marks a title
                    // only while the forward position is on slice 0.
                    if (text.length() != 0 && this.savedOffset == 0 && this.chapterIndex == 0) {
                        titleLine = true;
                    }
                    while (text.length() > 0) {
                        final Paint paint;
                        if (titleLine) {
                            paint = new Paint(this.paint);
                            paint.setTextSize(this.paint.getTextSize() * 1.5f);
                        }
                        else {
                            paint = this.paint;
                        }
                        paint.setColor(PageRenderer.textColor);
                        // lineHeight follows the paint of each paragraph, so a title's lines use
                        // the larger height.
                        this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                        // Lines are split here with Paint.breakText at lineWidth, measuring
                        // forward from the paragraph's start.
                        final int breakText = paint.breakText(text, true, this.lineWidth, null);
                        chunk.add(text.substring(0, breakText));
                        text = text.substring(breakText);
                        lineY = (int) (lineY + this.lineHeight);
                    }
                } else {
                    this.savedOffset = 0;
                    break;
                }
                if (titleLine) {
                    titleLine = false;
                }
                // Each paragraph's lines go in front of those found so far, so the list stays in
                // reading order with the earliest line first.
                lines.addAll(0, chunk);
            }
            // Drop the lines that overflow the page and move the start past them
            while (lineY - 10 > AppConfig.screenHeight - AppConfig.marginBottom) {
                try {
                    // Each dropped line's bytes move the start forward. With a limit of 1200,
                    // lineY 1290 and lineHeight 43, two lines go (at 1290 and 1247), and the loop
                    // stops at 1204 because 1204 - 10 = 1194 is not above 1200.
                    this.savedOffset += lines.get(0).getBytes(this.charset).length;
                    lineY = (int) (lineY - this.lineHeight);
                    lines.remove(0);
                } catch (UnsupportedEncodingException ex) {
                }
            }
            // linesPerPage records how many lines the backward scan kept.
            this.linesPerPage = lines.size();
            // The forward position is set to the found start, so layoutPage, which prevPage calls
            // next, draws the previous page from there.
            this.offsetInChapter = this.savedOffset;
            this.chapterIndex = this.savedChapterIndex;
        } catch (SuException ex) {
            // A decryption failure in the backward scan is reported with the chapter number
            // counted from 1 as state 1, and the positions keep whatever values they had reached.
            this.bookRecord.setBad(true);
            this.bookshelf.saveBook(this.bookRecord);
            this.bookshelf.refreshBookInList(this.bookRecord);
            if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }) });
            }
            LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }), ex);
            this.document.onPageChanged(1);
        }
    }

    /**
     * Turns back one page. At the start of a chapter after the first, the previous chapter is
     * loaded and the position set to the end of its last slice. fillPreviousPage then finds the
     * page start and layoutPage draws from it. Returns false only at the start of the book.
     */
    @Override
    public final boolean prevPage() {
        boolean turned;
        // At the very start of the book no page turn happens. A state is reported and savedOffset is
        // clamped at 0.
        if (this.savedOffset <= 0 && this.savedChapterIndex == 0 && this.pageIndex == 0) {
            this.savedOffset = 0;
            this.document.onPageChanged(13);
            turned = false;
        } else {
            turned = true;
            if (this.savedOffset <= 0 && this.savedChapterIndex == 0 && this.pageIndex > 0) {
                --this.pageIndex;
                try {
                    this.slices = SuClientProxy.getInstance().getPageData(this.bookArchive, this.chapters.get(this.pageIndex).getTitle());
                    this.sliceCount = this.slices.size();
                    // Math.max keeps the slice index at 0 if getPageData returns an empty list.
                    this.savedChapterIndex = Math.max(0, this.sliceCount - 1);
                    this.chapterIndex = this.savedChapterIndex;
                    try {
                        // The last slice is decrypted only for its length. Both offsets start at
                        // that end, so the backward scan begins with the chapter's last paragraph.
                        this.lastOffset = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.savedChapterIndex)).length;
                        this.savedOffset = this.lastOffset;
                        this.offsetInChapter = this.lastOffset;
                    } catch (SuException ex) {
                        // A failure to decrypt the last slice is reported with both the chapter
                        // and the slice number, counted from 1.
                        this.bookRecord.setBad(true);
                        this.bookshelf.saveBook(this.bookRecord);
                        this.bookshelf.refreshBookInList(this.bookRecord);
                        if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                            new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_getbytesfromslice, new Object[] { this.pageIndex + 1, this.savedChapterIndex + 1 }) });
                        }
                        LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_getbytesfromslice, new Object[] { this.pageIndex + 1, this.savedChapterIndex + 1 }), ex);
                        this.document.onPageChanged(1);
                    }
                } catch (SuException ex) {
                    // A failure to load the chapter's slices is reported with the chapter number
                    // counted from 1; pageIndex keeps its decremented value.
                    this.bookRecord.setBad(true);
                    this.bookshelf.saveBook(this.bookRecord);
                    this.bookshelf.refreshBookInList(this.bookRecord);
                    if (DeviceUtils.isNetworkAvailable(this.context) && (this.bookRecord.getReadTypeCode() != ReadType.LOCAL.code || !TextUtils.equals(this.bookRecord.getUserId(), "0"))) {
                        new NetExchangeTask(this).execute(new String[] { this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }) });
                    }
                    LayoutStatsUtils.reportParseBookError(this.bookRecord.getBookId(), this.bookRecord.getBook().getTitle(), this.context.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.pageIndex + 1 }), ex);
                    this.document.onPageChanged(1);
                }
            }
            this.fillPreviousPage();
            this.blocks = this.layoutPage();
        }
        return turned;
    }

    /**
     * Returns 0 at the very start of the book and 1 once the last byte of the last slice of the
     * last chapter is passed. Otherwise SuClientProxy gives the progress for the current chapter
     * title at savedChapterIndex, the slice where the page began. With chapters null the result is
     * 0.
     */
    @Override
    public final float getProgress() {
        float progress = 0.0f;
        if (this.offsetInChapter != 0 || this.chapterIndex != 0 || this.pageIndex != 0) {
            if (this.offsetInChapter >= this.lastOffset && this.chapterIndex >= this.sliceCount - 1 && this.pageIndex >= this.chapterCount - 1) {
                progress = 1.0f;
            }
            else if (this.chapters != null) {
                progress = SuClientProxy.getInstance().getProgress(this.bookArchive, this.chapters.get(this.pageIndex).getTitle(), this.savedChapterIndex);
            }
        }
        return progress;
    }

    /**
     * Passes the value to ChapterPager.applyStartTime unchanged.
     */
    @Override
    public final void setPositionCode(final long startTime) {
        super.applyStartTime(startTime);
    }

    /**
     * Jumps to a fraction of the book. locatePosition returns a chapter index and a slice index,
     * the chapter's slices are loaded, and the page is laid out from byte 0 of that slice.
     */
    @Override
    public final void setScrollProgress(final float progress) {
        final List<Integer> locatePosition = SuClientProxy.getInstance().locatePosition(this.bookArchive, progress);
        this.pageIndex = locatePosition.get(0);
        this.saveReadingPosition();
        this.savedChapterIndex = locatePosition.get(1);
        // The slice index is clamped to the last slice: if locatePosition gives [3, 7] and chapter
        // 3 has 5 slices, layout starts at slice 4.
        if (this.savedChapterIndex >= this.sliceCount - 1) {
            this.savedChapterIndex = this.sliceCount - 1;
        }
        this.chapterIndex = this.savedChapterIndex;
        this.savedOffset = 0;
        this.offsetInChapter = 0;
        this.blocks = this.layoutPage();
    }

    /**
     * While the page starts with the chapter's opening title line, the book's title is returned.
     * Otherwise the archive's title at pageIndex is used, falling back to the book's title when
     * that title is empty.
     */
    @Override
    public final String getChapterTitle(final ShelfBook shelfBook) {
        String title;
        if (this.onFirstLine) {
            title = shelfBook.getBook().getTitle();
        } else {
            title = ((String) this.bookArchive.getContent().getTitles().get(this.pageIndex)).toString();
        }
        return title == null || title.equals("") ? shelfBook.getBook().getTitle() : title;
    }
}
