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
import com.mivaro.mobile.subook.config.ScreenConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.PageRenderer;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.reader.TtsController;
import com.mivaro.mobile.subook.dao.AsymmetricKeyDao;
import com.mivaro.mobile.subook.dao.ChapterOrderDao;
import com.mivaro.mobile.subook.model.ApiResult;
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

    Handler handler = new LoadResultHandler2(this);
    SuBook bookArchive;
    private List<Chapter> chapters;
    private List<byte[]> slices;

    public PageLoader(final ShelfBook shelfBook, final Context context) {
        super(shelfBook, context);
    }

    /**
     * Records the book as opened, sets the content encoding, loads the archive once and installs
     * the content key for this user and device. Then it loads the chapter list and starts the
     * asynchronous load. Any failure is thrown to the caller, which reports it.
     */
    final void openBook2() throws FileOperationException, SuException, SuWrappedException {
        final BookAttachment bookAttachment = new BookAttachment();
        bookAttachment.setId(this.book.getUserId());
        bookAttachment.setName(this.book.getBookId());
        bookAttachment.setFlag(0);
        ChapterOrderDao.getInstance().insertOrder(bookAttachment);
        this.encoding = "UTF-8";
        // The archive is reused if handleKeyPairsResult already loaded it.
        if (this.bookArchive == null) {
            this.bookArchive = SuClientProxy.getInstance().loadBook(new File(this.book.getFileInfo().getFilePath()));
        }
        this.bookArchive.getDrm().setKey(SuClientProxy.getInstance().queryContentKey(this.bookArchive, ((UserManager) SNApplication.getInstance().getManager("user")).getUserId(), DeviceUtils.getAndroidId()));
        this.chapters = this.bookArchive.getContent().getChapters();
        this.chapterCount = this.chapters.size();
        new LoadTask(this, (byte) 0).execute(new Void[0]);
    }

    // Handles the key-pair response: stores a still valid key, installs it into the book file and opens the book.
    static void handleKeyPairsResult(final PageLoader pageLoader, final ApiResult result) {
        if (result != null) {
            if (result.getCode() == 0) {
                try {
                    final ReadProgress keyPair = (ReadProgress) result.getData();
                    final long now = System.currentTimeMillis();
                    if (keyPair != null) {
                        // A key is used only while its expiry time has not passed. It is saved for
                        // this user and book, written into the book file, and then the book is
                        // opened.
                        if (now <= keyPair.getExpireTime()) {
                            keyPair.setUserId(pageLoader.book.getUserId());
                            keyPair.setBookId(pageLoader.book.getBookId());
                            AsymmetricKeyDao.getInstance().saveKey(keyPair);
                            final String key = keyPair.getKey();
                            pageLoader.bookArchive = SuClientProxy.getInstance().loadBook(new File(pageLoader.book.getFileInfo().getFilePath()));
                            final UserManager userManager = (UserManager) SNApplication.getInstance().getManager("user");
                            SuClientProxy.getInstance().storeContentKey(pageLoader.bookArchive, key, userManager.getUserId(), DeviceUtils.getAndroidId(),
                                    new File(pageLoader.book.getFileInfo().getFilePath()));
                            pageLoader.openBook2();
                        } else if (keyPair.getExpireTime() == 0L) {
                            ToastUtil.showToastRes(R.string.msg_get_keypairs_overdate);
                            pageLoader.readController.exit();
                        } else if (now > keyPair.getExpireTime()) {
                            ToastUtil.showToastRes(R.string.msg_get_keypairs_overdate);
                            pageLoader.readController.exit();
                        }
                    } else {
                        pageLoader.setErrorMessage(pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2));
                        pageLoader.readController.notifyState(3);
                    }
                } catch (FileOperationException ex) {
                    pageLoader.setErrorMessage(pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.book.getUserId(), pageLoader.book.getFileInfo().getName(),
                            pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.readController.notifyState(3);
                } catch (SuException ex) {
                    pageLoader.setErrorMessage(pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.book.getUserId(), pageLoader.book.getFileInfo().getName(),
                            pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.readController.notifyState(1);
                } catch (SuWrappedException ex) {
                    pageLoader.setErrorMessage(pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2));
                    LayoutStatsUtils.reportParseBookError(pageLoader.book.getUserId(), pageLoader.book.getFileInfo().getName(),
                            pageLoader.activity.getString(R.string.msg_resolve_book_error_su_2), ex);
                    pageLoader.readController.notifyState(2);
                }
            } else if (result.getCode() == 409) {
                pageLoader.readController.notifyState(9);
            } else if (result.getErrorCode().equals("getKeypairs.2.outOfLimit")) {
                ToastUtil.showToast(result.getMessage());
                pageLoader.readController.exit();
            } else {
                if (result.getErrorCode().equals("bookInfo.2.bookOffShelfError")) {
                    pageLoader.setErrorMessage(pageLoader.activity.getString(R.string.msg_resolve_book_error_book_downshelf));
                }
                ToastUtil.showToast(result.getMessage());
                pageLoader.readController.notifyState(10);
            }
        }
    }

    @Override
    public final void uploadReadRecords() {
        super.uploadReadRecords();
        final BookAttachment order = ChapterOrderDao.getInstance().findOrder(this.book.getUserId(), this.book.getBookId(), 0);
        if (order != null && DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
            new BookFetchTask(this, order.getId()).execute(new Void[0]);
        }
    }

    /**
     * Cached slices and chapters are dropped while paused, to free memory.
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

    @Override
    protected final ArrayList<ContentBlock> layoutPage() {
        this.onFirstLine = false;
        if (this.metricsDirty) {
            this.metricsDirty = false;
            this.initMetrics();
        }
        // pageStart and scanIndex keep where this page began (byte offset and slice). prevPage and
        // fillPreviousPage work backwards from them, while offset and sliceIndex move forward
        // during layout.
        this.pageStart = this.offset;
        this.scanIndex = this.sliceIndex;
        final ArrayList<ContentBlock> lines = new ArrayList<ContentBlock>();
        this.lineTracker.reset();
        this.lineDecorations.clear();
        try {
            final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.sliceIndex));
            this.sliceLength = sliceBytes.length;
            this.lastSliceLength = sliceBytes.length;
            this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
            this.pageBuffer.put(sliceBytes);
        } catch (SuException ex) {
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), "", ex);
        }
        int charOffset = this.offset;
        // First baseline: the font's top metric is negative, so subtracting it moves the baseline
        // down by the ascent. The following line height is taken off again, because bottom is
        // raised by lineHeight before each line is stored.
        int bottom = (int) (this.viewHeight - this.textPaint.getFontMetrics().top - this.lineHeight);
        String line = "";
        boolean titleLine = false;
        // Lines are added while one more line still fits above the bottom margin.
        while (bottom + this.lineHeight < ScreenConfig.screenHeight - ScreenConfig.marginBottom) {
            // The current slice is used up. Continue in the next slice of the same chapter,
            // restarting both the byte offset and the character offset at 0. On the last slice the
            // page ends short; nextPage moves to the next chapter.
            if (this.offset >= this.sliceLength) {
                if (this.sliceIndex >= this.sliceCount - 1) {
                    break;
                }
                ++this.sliceIndex;
                try {
                    final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.sliceIndex));
                    this.sliceLength = sliceBytes.length;
                    this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
                    this.pageBuffer.put(sliceBytes);
                } catch (SuException ex) {
                    LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), "", ex);
                }
                this.offset = 0;
                charOffset = 0;
            }
            // After a layout change the page is laid out again from one line earlier, so the
            // page's first line is not lost. pageStart moves by the same byte count so it stays
            // equal to where this page begins.
            if (this.pendingRefresh && lines.size() == 0) {
                final byte[] prevLineBytes = this.readPrevLineBytes(this.offset);
                this.offset -= prevLineBytes.length;
                this.pageStart -= prevLineBytes.length;
            }
            final byte[] nextLineBytes = this.readNextLineBytes(this.offset);
            try {
                line = new String(nextLineBytes, this.encoding);
            } catch (UnsupportedEncodingException ex) {
            }
            // Only the very first non-empty line of the chapter (slice 0, offset 0) is drawn as a
            // title. onFirstLine makes getTitle show the file name instead.
            if (lines.size() == 0 && line.length() != 0 && this.offset == 0 && this.sliceIndex == 0) {
                this.onFirstLine = true;
                titleLine = true;
            }
            this.offset += nextLineBytes.length;
            while (line.length() > 0) {
                // Upper bound on characters tried for one visual line, from the width of a sample
                // character. The inner loop still breaks earlier by measured width.
                final int maxChars = (int) (this.contentWidth / this.charWidth);
                final String segment = line.substring(0, Math.min(line.length(), maxChars));
                int left = this.lineX;
                final char[] chars = segment.toCharArray();
                final int length = chars.length;
                final ArrayList<CharPosition> elements = new ArrayList<CharPosition>();
                boolean justify = false;
                boolean wordBroken = false;
                int index = 0;
                int charCount = 0;
                int lineWidth = 0;
                final Paint paint;
                if (titleLine) {
                    paint = new Paint(this.textPaint);
                    paint.setTextSize(this.textPaint.getTextSize() * 1.2f);
                    paint.setColor(Color.parseColor("#660000"));
                    if (lines.size() == 0) {
                        // The title uses a paint 1.2 times larger, so the line height and the
                        // first baseline are computed again from that paint. That only happens
                        // when the title is the first line on the page.
                        this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                        bottom = (int) (this.viewHeight - paint.getFontMetrics().top - this.lineHeight);
                    }
                } else {
                    paint = this.textPaint;
                    paint.setColor(PageRenderer.textColor);
                    this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                }
                while (index < length) {
                    final String charText = Character.valueOf(chars[index]).toString();
                    // Each glyph's advance is rounded up by half a pixel. The value is truncated
                    // when added to lineWidth, so the stored widths are whole pixels.
                    final float advance = paint.measureText(charText) + 0.5f;
                    // Filled by computeBreakFlags. Index 0 asks for justification, index 1 marks a
                    // word cut at the line end, and index 2 forces a break before this character.
                    final Boolean[] flags = new Boolean[3];
                    TextWrapUtils.computeBreakFlags(segment, chars, lineWidth, this.contentWidth, index, paint, flags);
                    if (flags[0]) {
                        justify = flags[0];
                    }
                    if (flags[1]) {
                        wordBroken = flags[1];
                    }
                    // A break is taken only before a non-space character. Spaces may run past the
                    // content width, so a line never starts with the space that ended the previous
                    // one.
                    if (TextWrapUtils.isNotSpace(charText) && (flags[2] || lineWidth + advance > this.contentWidth)) {
                        // Running average of character width over broken lines: the first break
                        // sets it to lineWidth / charCount, later breaks average the old value
                        // with the new one. Example: an average of 20 and a line of 300 px over 12
                        // chars gives (20 + 25) / 2 = 22.5. Both operands are ints, so each line's
                        // share is truncated before averaging.
                        this.avgCharWidth = this.avgCharWidth > 0.0f ? (this.avgCharWidth + lineWidth / charCount) / 2.0f : lineWidth / charCount;
                        break;
                    }
                    lineWidth = (int) (lineWidth + advance);
                    ++charCount;
                    int byteCount = 0;
                    try {
                        byteCount = charText.getBytes(this.encoding).length;
                    } catch (UnsupportedEncodingException ex) {
                    }
                    final int right = (int) (left + advance);
                    // Each character records its slice and byte offset packed into one position,
                    // plus its on-screen box. The box is shifted down 4 dp below the baseline so
                    // selection and lookup line up with the drawn glyphs.
                    elements.add(new CharPosition(chars[index], PositionCodec.pack2(this.sliceIndex, charOffset), byteCount, left, right,
                            bottom + 4.0f * this.density, bottom + this.lineHeight + 4.0f * this.density));
                    // charOffset counts encoded bytes, not chars, so positions stay consistent
                    // with offset, which also counts bytes.
                    charOffset += byteCount;
                    ++index;
                    left = right;
                }
                // A word cut at the line end gets a trailing hyphen
                final boolean hyphenate = wordBroken && index > 0 && TextWrapUtils.isAsciiLetter(chars[index - 1]);
                this.addLineChars(elements, lineWidth + (hyphenate ? paint.measureText("-") : 0.0f), justify);
                this.lineTracker.addPositions(elements);
                elements.clear();
                // charCount characters were placed; the rest of the paragraph goes on to the next
                // visual line.
                final String lineText = line.substring(0, charCount);
                bottom = (int) (bottom + this.lineHeight);
                final ContentBlock contentBlock = new ContentBlock();
                contentBlock.offsetX = this.lineX;
                contentBlock.baselineY = bottom;
                contentBlock.setPaint(paint);
                // Line breaks are stripped from the drawn text. They were still counted in the
                // byte offsets above.
                contentBlock.setText(lineText.replace("\n", "") + (hyphenate ? "-" : ""));
                contentBlock.justify = justify;
                lines.add(contentBlock);
                line = line.substring(charCount);
                if (bottom + this.lineHeight > ScreenConfig.screenHeight - ScreenConfig.marginBottom) {
                    break;
                }
            }
            // Under the title a solid bottom border is added, one spaced line below it. The extra
            // gap is also added to bottom, so the body starts below the border.
            if (titleLine) {
                final BoxBackgroundPainter boxBackgroundPainter = new BoxBackgroundPainter();
                boxBackgroundPainter.setPaintFlags(2);
                boxBackgroundPainter.setBorderStyles(new String[] { "none", "none", "solid", "none" });
                boxBackgroundPainter.setBorderWidths(new float[] { 0.0f, 0.0f, 0.0f, 0.0f });
                boxBackgroundPainter.setBorderColor(PageRenderer.textColor);
                boxBackgroundPainter.setLeft(ScreenConfig.marginLeft);
                boxBackgroundPainter.setRight(ScreenConfig.screenWidth - ScreenConfig.marginLeft);
                boxBackgroundPainter.setBottomClamped((int) Math.ceil(this.lineHeight * ScreenConfig.lineSpacing) + bottom);
                this.lineDecorations.add(boxBackgroundPainter);
                titleLine = false;
                bottom += (int) Math.ceil(this.lineHeight * ScreenConfig.lineSpacing);
            }
            // A fully drawn paragraph gets an extra paragraph gap of lineHeight times the
            // configured spacing.
            if (line.length() == 0) {
                bottom += (int) Math.ceil(this.lineHeight * ScreenConfig.lineSpacing);
            }
            if (line.length() != 0) {
                // Text that did not fit is read again on the next page
                try {
                    this.offset -= line.getBytes(this.encoding).length;
                } catch (UnsupportedEncodingException ex) {
                }
            }
        }
        // finishPage and the TTS halt run after layout, so speech never continues over text that
        // is no longer on screen.
        this.finishPage();
        if (TtsController.getInstance().isSpeaking()) {
            TtsController.getInstance();
            TtsController.halt();
        }
        // The refresh step-back above applies to one layout only.
        this.pendingRefresh = false;
        return lines;
    }

    @Override
    public final void openBook() {
        // Order of checks: file exists, ".su" extension, stored key still valid, then file check.
        // A missing or expired key is deleted and fetched again, but only when the network is
        // available; otherwise the page closes.
        try {
            final File file = new File(this.book.getFileInfo().getFilePath());
            if (!file.exists()) {
                this.readController.notifyState(12);
            } else if (!this.book.getFileInfo().getFilePath().endsWith(".su")) {
                this.readController.notifyState(16);
            } else {
                final ReadProgress key = AsymmetricKeyDao.getInstance().findKey(this.book.getBookId(), this.book.getUserId());
                if (key != null) {
                    final long expireTime = key.getExpireTime();
                    if (System.currentTimeMillis() > expireTime) {
                        AsymmetricKeyDao.getInstance().deleteKey(this.book.getBookId(), this.book.getUserId());
                        if (DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
                            new BookResolveThread(this).start();
                        } else {
                            ToastUtil.showToastRes(R.string.net_exception);
                            ((PageActivity) this.activity).finish();
                        }
                    } else {
                        // Each result of the file check maps to its own reader state. A result of
                        // -2 discards the stored key and resolves the book again. Only 1 opens the
                        // book.
                        switch (SuClientProxy.getInstance().checkSubookFile(file, ((UserManager) SNApplication.getInstance().getManager("user")).getUserId(), DeviceUtils.getAndroidId())) {
                            case -3: {
                                this.readController.notifyState(5);
                                return;
                            }
                            case -2: {
                                AsymmetricKeyDao.getInstance().deleteKey(this.book.getBookId(), this.book.getUserId());
                                new BookResolveThread(this).start();
                                return;
                            }
                            case -1: {
                                this.readController.notifyState(4);
                                return;
                            }
                            case 0: {
                                this.readController.notifyState(0);
                                return;
                            }
                            case 1: {
                                this.openBook2();
                                return;
                            }
                        }
                    }
                } else {
                    AsymmetricKeyDao.getInstance().deleteKey(this.book.getBookId(), this.book.getUserId());
                    if (DeviceUtils.isNetworkAvailable(this.context.getApplicationContext())) {
                        new BookResolveThread(this).start();
                    } else {
                        ToastUtil.showToastRes(R.string.net_exception);
                        ((PageActivity) this.activity).finish();
                    }
                }
            }
        } catch (FileOperationException ex) {
            this.book.setBad(true);
            this.bookshelfManager.saveBook(this.book);
            this.bookshelfManager.updateBook(this.book);
            if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.readController.notifyState(3);
        }
        catch (SuException ex) {
            this.book.setBad(true);
            this.bookshelfManager.saveBook(this.book);
            this.bookshelfManager.updateBook(this.book);
            if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.readController.notifyState(1);
        }
        catch (SuWrappedException ex) {
            this.book.setBad(true);
            this.bookshelfManager.saveBook(this.book);
            this.bookshelfManager.updateBook(this.book);
            if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_resolve) });
            }
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_resolve), ex);
            this.readController.notifyState(2);
        }
    }

    @Override
    public final boolean prefetchForward() {
        try {
            this.slices = SuClientProxy.getInstance().getPageData(this.bookArchive, this.chapters.get(this.chapterIndex).getTitle());
        } catch (SuException ex) {
            this.book.setBad(true);
            this.bookshelfManager.saveBook(this.book);
            this.bookshelfManager.updateBook(this.book);
            if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }) });
            }
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }), ex);
            this.readController.notifyState(1);
            return false;
        } catch (IndexOutOfBoundsException ex) {
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }), ex);
            this.readController.notifyState(4);
            return false;
        }
        this.sliceCount = this.slices.size();
        return true;
    }

    @Override
    public final boolean prefetchBackward() {
        // Goes to the start of the freshly loaded chapter. It returns true even if loading failed.
        this.prefetchForward();
        this.offset = 0;
        this.pageStart = 0;
        this.sliceIndex = 0;
        this.scanIndex = 0;
        return true;
    }

    @Override
    protected final List createPageList() {
        return this.layoutPage();
    }

    @Override
    public final boolean nextPage() {
        boolean turned = false;
        // End of book: past the last byte of the last slice of the last chapter. Books with id
        // "local" stay open; others show the book-over screen after uploading the read records.
        if (this.offset >= this.sliceLength && this.sliceIndex >= this.sliceCount - 1 && this.chapterIndex >= this.chapterCount - 1) {
            this.readController.notifyState(14);
            if (!this.book.getBookId().equals("local")) {
                final Intent intent = new Intent(this.activity, BookOverActivity.class);
                intent.putExtra("subook", this.book);
                this.uploadReadRecords();
                if (this.activity instanceof PageActivity) {
                    ((PageActivity) this.activity).startActivity(intent);
                    ((PageActivity) this.activity).finish();
                }
            }
        } else {
            // At the end of a chapter that is not the last, the next chapter is loaded and reading
            // starts at its beginning before layout.
            if (this.offset >= this.sliceLength && this.sliceIndex >= this.sliceCount - 1 && this.chapterIndex < this.chapterCount - 1) {
                ++this.chapterIndex;
                this.prefetchBackward();
            }
            this.pages = this.layoutPage();
            turned = true;
        }
        return turned;
    }

    @Override
    protected final void fillPreviousPage() {
        try {
            // A negative start on the first slice is clamped to the chapter's beginning.
            if (this.pageStart < 0 && this.scanIndex <= 0) {
                this.pageStart = 0;
                this.scanIndex = 0;
            }
            final byte[] sliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.scanIndex));
            this.sliceLength = sliceBytes.length;
            this.pageBuffer = ByteBuffer.allocate(sliceBytes.length);
            this.pageBuffer.put(sliceBytes);
            List<String> lines = new ArrayList<String>();
            int lineY = (int) (this.viewHeight - this.textPaint.getFontMetrics().top - this.lineHeight);
            boolean titleLine = false;
            String text = "";

            while (lineY + this.lineHeight < ScreenConfig.screenHeight - ScreenConfig.marginBottom) {
                final List<String> chunk = new ArrayList<String>();

                // Walks backwards one paragraph at a time. When a slice's start is reached, the
                // previous slice is decrypted and reading resumes at its end. At the very start of
                // the chapter the scan stops.
                if (this.pageStart > 0 || this.scanIndex > 0) {
                    if (this.pageStart <= 0) {
                        --this.scanIndex;
                        final byte[] prevSliceBytes = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.scanIndex));
                        this.sliceLength = prevSliceBytes.length;
                        this.pageBuffer = ByteBuffer.allocate(prevSliceBytes.length);
                        this.pageBuffer.put(prevSliceBytes);
                        this.pageStart = this.sliceLength;
                    }
                    final byte[] prevLineBytes = this.readPrevLineBytes(this.pageStart);
                    this.pageStart -= prevLineBytes.length;

                    try {
                        text = new String(prevLineBytes, this.encoding);
                    } catch (UnsupportedEncodingException ex) {
                    }
                    // This test uses sliceIndex, not scanIndex, so a backward scan marks a title
                    // only while the forward position is on slice 0.
                    if (text.length() != 0 && this.pageStart == 0 && this.sliceIndex == 0) {
                        titleLine = true;
                    }
                    while (text.length() > 0) {
                        final Paint paint;
                        if (titleLine) {
                            paint = new Paint(this.textPaint);
                            paint.setTextSize(this.textPaint.getTextSize() * 1.5f);
                        }
                        else {
                            paint = this.textPaint;
                        }
                        paint.setColor(PageRenderer.textColor);
                        this.lineHeight = (paint.descent() - paint.ascent()) * 1.2f;
                        // breakText splits backward paragraphs only to estimate the height. The
                        // final layout is still done by layoutPage.
                        final int breakText = paint.breakText(text, true, this.contentWidth, null);
                        chunk.add(text.substring(0, breakText));
                        text = text.substring(breakText);
                        lineY = (int) (lineY + this.lineHeight);
                    }
                } else {
                    this.pageStart = 0;
                    break;
                }
                if (titleLine) {
                    titleLine = false;
                }
                // Chunks are prepended because lines are read backwards, so the list ends up in
                // reading order.
                lines.addAll(0, chunk);
            }
            // Drop the lines that overflow the page and move the start past them
            while (lineY - 10 > ScreenConfig.screenHeight - ScreenConfig.marginBottom) {
                try {
                    this.pageStart += lines.get(0).getBytes(this.encoding).length;
                    lineY = (int) (lineY - this.lineHeight);
                    lines.remove(0);
                } catch (UnsupportedEncodingException ex) {
                }
            }
            this.pageLineCount = lines.size();
            // The forward position is set to the computed start, so layoutPage draws the previous
            // page.
            this.offset = this.pageStart;
            this.sliceIndex = this.scanIndex;
        } catch (SuException ex) {
            this.book.setBad(true);
            this.bookshelfManager.saveBook(this.book);
            this.bookshelfManager.updateBook(this.book);
            if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }) });
            }
            LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }), ex);
            this.readController.notifyState(1);
        }
    }

    @Override
    public final boolean prevPage() {
        boolean turned;
        // At the very start of the book no page turn happens. A state is reported and pageStart is
        // clamped at 0.
        if (this.pageStart <= 0 && this.scanIndex == 0 && this.chapterIndex == 0) {
            this.pageStart = 0;
            this.readController.notifyState(13);
            turned = false;
        } else {
            turned = true;
            // At the start of a chapter, the previous chapter is loaded and positioned at the end
            // of its last slice, so fillPreviousPage can walk back from there.
            if (this.pageStart <= 0 && this.scanIndex == 0 && this.chapterIndex > 0) {
                --this.chapterIndex;
                try {
                    this.slices = SuClientProxy.getInstance().getPageData(this.bookArchive, this.chapters.get(this.chapterIndex).getTitle());
                    this.sliceCount = this.slices.size();
                    // The max with 0 keeps the index valid when the chapter has no slices.
                    this.scanIndex = Math.max(0, this.sliceCount - 1);
                    this.sliceIndex = this.scanIndex;
                    try {
                        this.sliceLength = SuClientProxy.getInstance().decryptData(this.bookArchive, this.slices.get(this.scanIndex)).length;
                        this.pageStart = this.sliceLength;
                        this.offset = this.sliceLength;
                    } catch (SuException ex) {
                        this.book.setBad(true);
                        this.bookshelfManager.saveBook(this.book);
                        this.bookshelfManager.updateBook(this.book);
                        if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                            new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_getbytesfromslice, new Object[] { this.chapterIndex + 1, this.scanIndex + 1 }) });
                        }
                        LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_getbytesfromslice, new Object[] { this.chapterIndex + 1, this.scanIndex + 1 }), ex);
                        this.readController.notifyState(1);
                    }
                } catch (SuException ex) {
                    this.book.setBad(true);
                    this.bookshelfManager.saveBook(this.book);
                    this.bookshelfManager.updateBook(this.book);
                    if (DeviceUtils.isNetworkAvailable(this.activity) && (this.book.getReadType() != ReadType.LOCAL.code || !TextUtils.equals(this.book.getBookId(), "0"))) {
                        new ErrorReportTask(this).execute(new String[] { this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }) });
                    }
                    LayoutStatsUtils.reportParseBookError(this.book.getUserId(), this.book.getFileInfo().getName(), this.activity.getString(R.string.msg_resolve_book_error_su_getslicesfromchapter, new Object[] { this.chapterIndex + 1 }), ex);
                    this.readController.notifyState(1);
                }
            }
            this.fillPreviousPage();
            this.pages = this.layoutPage();
        }
        return turned;
    }

    @Override
    public final float getProgress() {
        float progress = 0.0f;
        // At the very start progress is 0. Past the end of the book it is 1. Otherwise it comes
        // from the archive using the chapter title and slice.
        if (this.offset != 0 || this.sliceIndex != 0 || this.chapterIndex != 0) {
            if (this.offset >= this.sliceLength && this.sliceIndex >= this.sliceCount - 1 && this.chapterIndex >= this.chapterCount - 1) {
                progress = 1.0f;
            }
            else if (this.chapters != null) {
                progress = SuClientProxy.getInstance().getProgress(this.bookArchive, this.chapters.get(this.chapterIndex).getTitle(), this.scanIndex);
            }
        }
        return progress;
    }

    @Override
    public final void setStartTime(final long startTime) {
        super.applyStartTime(startTime);
    }

    /**
     * Maps a fraction to a chapter and slice. The slice is clamped to the last one, and the page
     * is laid out from the start of that slice.
     */
    @Override
    public final void setProgress(final float progress) {
        final List<Integer> locatePosition = SuClientProxy.getInstance().locatePosition(this.bookArchive, progress);
        this.chapterIndex = locatePosition.get(0);
        this.prefetchForward();
        this.scanIndex = locatePosition.get(1);
        if (this.scanIndex >= this.sliceCount - 1) {
            this.scanIndex = this.sliceCount - 1;
        }
        this.sliceIndex = this.scanIndex;
        this.pageStart = 0;
        this.offset = 0;
        this.pages = this.layoutPage();
    }

    @Override
    public final String getTitle(final ShelfBook shelfBook) {
        String title;
        if (this.onFirstLine) {
            title = shelfBook.getFileInfo().getName();
        } else {
            title = ((String) this.bookArchive.getContent().getTitles().get(this.chapterIndex)).toString();
        }
        // An empty or null chapter title falls back to the file name.
        return title == null || title.equals("") ? shelfBook.getFileInfo().getName() : title;
    }
}
