/*
 * Pages a plain-text book from a memory-mapped file, turning byte offsets into wrapped rows of
 * positioned characters. open starts FileOpenTask, whose saveReadingPosition maps the file and
 * detects the charset, then PageParseTask, whose splitLines fills lineByteLengths and
 * lineCharCounts and sets indexed. Until then, line ends come from scanning for newline bytes (a
 * two-byte unit in UTF-16LE and UTF-16BE); afterwards they come from running sums of
 * lineByteLengths. openPage2 lays out a page from offsetInChapter and keeps its start in
 * savedOffset, and seekPreviousPage walks back from savedOffset. Page numbers are estimated from
 * character counts, lineWidth and avgCharWidth.
 */
package com.mivaro.mobile.subook.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.BookshelfManager;
import com.mivaro.mobile.subook.config.AppConfig;
import com.mivaro.mobile.subook.core.CharPosition;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.model.ShelfBook;
import com.mivaro.mobile.subook.utils.PinyinUtils;
import com.mivaro.mobile.subook.utils.b.RandomReadFile;
import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public final class PlainTextPager extends BasePager {
    /**
     * Set by onConfigChanged; openPage2 or seekPreviousPage, whichever runs next, clears it and
     * calls initMetrics before measuring.
     */
    private boolean resetPending = false;
    /**
     * Set by PageParseTask; switches boundary lookups from byte scanning to lineByteLengths and
     * enables page counting in getPageCounts and seekToPage.
     */
    boolean indexed = false;
    /**
     * Cleared in reload; nothing in this class reads or fills it.
     */
    private List<Integer> pendingLineLengths = new ArrayList<Integer>();
    /**
     * Byte length of each line including its newline and any CR, so running sums give line starts.
     * splitLines ends it with the bytes after the last newline, an entry of 0 when the file ends
     * in a newline; PageParseTask reruns splitLines only while it is empty.
     */
    List<Integer> lineByteLengths = new ArrayList<Integer>();
    /**
     * Characters per line, with CR and LF excluded. Kept index-aligned with lineByteLengths. reload
     * does not clear it; splitLines clears both before it fills them.
     */
    private List<Integer> lineCharCounts = new ArrayList<Integer>();
    /**
     * Space width plus 0.5 from initMetrics; lineWidth / spaceWidth caps the characters tried for
     * one row.
     */
    private float spaceWidth;
    private float chineseCharWidth;
    /**
     * Read-only mapping of the whole file from saveReadingPosition; the byte offsets used here
     * index into it.
     */
    protected MappedByteBuffer mappedBuffer;
    protected File file;
    /**
     * Sum of all lineCharCounts entries, rebuilt by splitLines.
     */
    private int charTotal;

    public PlainTextPager(ShelfBook bookRecord, Context context) {
        super(bookRecord, context);
    }

    /**
     * Counts the UTF-16 chars that the first length bytes decode to; an unsupported charset yields
     * 0, so that chunk adds nothing to the line's count.
     */
    private int countDecodedChars(byte[] bytes, int length) {
        int charCount = 0;
        try {
            charCount = new String(bytes, 0, length, this.charset).length();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return charCount;
    }

    // Reads up to 5120 bytes ending at endOffset, starting at the preceding line start.
    private byte[] readBlockBefore(int endOffset) {
        int blockSize, i;
        // A null or empty block ends seekPreviousPage's backward walk.
        if (this.mappedBuffer == null) {
            return null;
        }

        int savedOffset = 0;
        // Unindexed, scans back for the previous newline, ignoring one that sits right before
        // endOffset, so the block is the whole line ending there. Example in "ab\ncd\n" with
        // endOffset 6: the newline at 5 is skipped, the one at 2 gives savedOffset 3, and the
        // block is "cd\n". Offset 0 is never examined, so a first line reads from 0.
        if (!this.indexed) {
            if (this.charset.equals("UTF-16LE")) {
                for (i = endOffset - 2; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    byte b2 = this.mappedBuffer.get(i + 1);
                    if (b1 == 10 && b2 == 0 && i != endOffset - 2) {
                        savedOffset = i + 2;
                        break;
                    }
                }
            } else if (this.charset.equals("UTF-16BE")) {
                for (i = endOffset - 2; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    byte b2 = this.mappedBuffer.get(i + 1);
                    if (b1 == 0 && b2 == 10 && i != endOffset - 2) {
                        savedOffset = i + 2;
                        break;
                    }
                }
            } else {
                for (i = endOffset - 1; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    if (b1 == 10 && i != endOffset - 1) {
                        savedOffset = i + 1;
                        break;
                    }
                }
            }
        } else {
            int currentOffset;
            // Example with lineByteLengths [3, 3] and endOffset 6: 0 + 3 is below 5, so
            // currentOffset becomes 3, then 3 + 3 reaches 5 and savedOffset is 3. With one line or
            // endOffset at most 1, savedOffset stays 0.
            if (this.lineByteLengths.size() > 1 && endOffset > 1) {
                currentOffset = 0;
                for (int lineLen : this.lineByteLengths) {
                    // Stops at the line that contains endOffset - 1, so savedOffset becomes that
                    // line's first byte.
                    if (currentOffset + lineLen >= endOffset - 1) {
                        break;
                    }
                    currentOffset += lineLen;
                }

                savedOffset = currentOffset;
            }
        }

        if (savedOffset < 0) {
            savedOffset = 0;
        }

        // A line over 5120 bytes keeps its last 5120, so the block still ends at endOffset; with
        // line start 0 and endOffset 8000, reading starts at 2880.
        blockSize = endOffset - savedOffset;
        if (blockSize > 5120) {
            savedOffset = endOffset - 5120;
            blockSize = 5120;
        }

        byte[] buffer = new byte[blockSize];
        for (i = 0; i < blockSize; i++) {
            buffer[i] = this.mappedBuffer.get(savedOffset + i);
        }

        return buffer;
    }

    // Reads up to 5120 bytes from savedOffset through the end of its line.
    private byte[] readBlockAfter(int savedOffset) {
        int currentOffset;
        int i;
        int blockSize;
        // Unindexed, scans forward to the next newline and includes it, or stops at lastOffset
        // when none follows.
        if (!this.indexed) {
            if (this.charset.equals("UTF-16LE")) {
                currentOffset = savedOffset;
                // Walks in 2-byte steps, so savedOffset must be even. The block includes the
                // terminating newline.
                while (currentOffset < this.lastOffset - 1) {
                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    byte b2 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 10 && b2 == 0) {
                        break;
                    }
                }

                blockSize = currentOffset - savedOffset;
            } else if (this.charset.equals("UTF-16BE")) {
                currentOffset = savedOffset;
                while (currentOffset < this.lastOffset - 1) {
                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    byte b2 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 0 && b2 == 10) {
                        break;
                    }
                }

                blockSize = currentOffset - savedOffset;
            } else {
                // Example in "ab\ncd\n" from savedOffset 3: c, d, then the newline at 5 are read,
                // currentOffset ends at 6 and blockSize is 3.
                currentOffset = savedOffset;

                while (true) {
                    if (currentOffset >= this.lastOffset) {
                        break;
                    }

                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 10) {
                        break;
                    }
                }

                blockSize = currentOffset - savedOffset;
            }
        } else if (this.lineByteLengths.size() > 1) {
            currentOffset = 0;
            for (int lineLen : this.lineByteLengths) {
                currentOffset += lineLen;
                if (currentOffset > savedOffset) {
                    break;
                }
            }

            blockSize = currentOffset - savedOffset;
        } else {
            // One entry means splitLines found no newline, so everything from savedOffset to the
            // end is one block.
            blockSize = this.lastOffset - savedOffset;
        }

        // A UTF-16 file of odd length ends in a byte that no pair holds; it is read on its own.
        if (blockSize == 0) {
            blockSize = this.lastOffset - savedOffset;
        }
        // Null means savedOffset is already at lastOffset. openPage2 only calls this while offsetInChapter
        // < lastOffset.
        if (blockSize == 0) {
            return null;
        }
        // Truncation here can split a character. openPage2 then adds back the bytes of any text
        // it did not lay out.
        if (blockSize > 5120) {
            blockSize = 5120;
        }
        byte[] buffer = new byte[blockSize];
        for (i = 0; i < blockSize; i++) {
            buffer[i] = this.mappedBuffer.get(savedOffset + i);
        }

        return buffer;
    }

    // Moves offsetInChapter back to the start of its line, or to a character boundary once lines are indexed.
    private int findLineBoundary(int offsetInChapter) {
        int retOffset;
        // Unindexed scans skip a newline right before offsetInChapter, as readBlockBefore does,
        // and return 0 when none is found. In "ab\ncd\n", offset 4 gives 3, while offset 3,
        // already a line start, gives 0.
        if (!this.indexed) {
            if (this.charset.equals("UTF-16LE")) {
                for (retOffset = offsetInChapter - 2; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    byte b2 = this.mappedBuffer.get(retOffset + 1);
                    if (b1 == 10 && b2 == 0 && retOffset != offsetInChapter - 2) {
                        retOffset += 2;
                        break;
                    }
                }
            } else if (this.charset.equals("UTF-16BE")) {
                for (retOffset = offsetInChapter - 2; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    byte b2 = this.mappedBuffer.get(retOffset + 1);
                    if (b1 == 0 && b2 == 10 && retOffset != offsetInChapter - 2) {
                        retOffset += 2;
                        break;
                    }
                }
            } else {
                for (retOffset = offsetInChapter - 1; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    if (b1 == 10 && retOffset != offsetInChapter - 1) {
                        retOffset++;
                        break;
                    }
                }
            }
        } else if (this.lineByteLengths.size() > 1) {
            retOffset = 0;
            byte[] bytes;
            for (int lineLen : this.lineByteLengths) {
                // Within one byte of a line start, that line start is returned. This absorbs an
                // odd offsetInChapter in UTF-16.
                if (retOffset == offsetInChapter || retOffset + 1 == offsetInChapter) {
                    return retOffset;
                }

                // Inside the containing line, the bytes from its start to offsetInChapter are
                // decoded and re-encoded, and the result is the line start plus the re-encoded
                // length; for a prefix of whole characters that is offsetInChapter itself, e.g.
                // line start 10 and offset 14 in ASCII return 14.
                if (retOffset + lineLen > offsetInChapter) {
                    int i = offsetInChapter - retOffset;
                    bytes = new byte[i];
                    for (int j = 0; j < i; j++) {
                        byte b = this.mappedBuffer.get(retOffset + j);
                        bytes[j] = b;
                    }

                    i = 0;
                    if (bytes.length > 0) {
                        try {
                            i = new String(bytes, this.charset).getBytes(this.charset).length + retOffset;
                        } catch (UnsupportedEncodingException ex) {
                        }
                    }
                    // A zero result means the charset failed. Stepping one byte past the line
                    // start keeps the offsetInChapter moving.
                    if (i == 0) {
                        i = retOffset + 1;
                    }
                    return i;
                }
                retOffset += lineLen;
            }
            // Only reached when offsetInChapter is at or past the last line's end.
            retOffset = 0;
        } else {
            retOffset = 0;
        }

        return retOffset >= 0 ? retOffset : 0;
    }

    @Override
    public final float getProgress() {
        float progress;
        // Before indexing, progress is the byte fraction of the page start. After indexing, it is
        // page number over totalPages.
        if (this.offsetInChapter >= this.lastOffset) {
            progress = 1.0F;
        } else {
            if (!this.indexed) {
                // savedOffset is the first byte of the shown page, so the first page reads 0.
                progress = (float) (1.0D * savedOffset / lastOffset);
            } else {
                progress = (float) (1.0D * currentPage / totalPages);
            }
        }
        return progress;
    }

    @Override
    public final void setScrollProgress(float progress) {
        // Zeroing currentPage lets getPageCounts derive the page number again from the new
        // savedOffset.
        this.currentPage = 0;
        // Clamped below 1 so the target offsetInChapter stays before lastOffset and a page can still be
        // laid out.
        if (progress >= 1.0F) {
            progress = 0.99F;
        }

        // Example: progress 0.5 in a 10000-byte file targets byte 5000, which findLineBoundary
        // moves to a boundary before openPage2 lays out the page.
        int pos = (int) (progress * this.lastOffset);
        this.offsetInChapter = findLineBoundary(pos);
        this.blocks = openPage2();
    }

    @Override
    public final void open() {
        // A missing file reports code 12 and nothing is mapped; otherwise FileOpenTask maps the
        // file and then starts indexing.
        this.file = new File(this.bookRecord.getBook().getLocalPath());
        if (!this.file.exists()) {
            this.document.onPageChanged(12);
        } else {
            new FileOpenTask(this, (byte) 0).execute(new Void[0]);
        }
    }

    @Override
    public final boolean seekToPage(int pageNum) {
        // Unindexed, no page positions are known, so offsetInChapter is only snapped by
        // findLineBoundary below and currentPage takes pageNum.
        if (this.indexed) {
            int i;
            int linePageCount;
            int totalPages;
            float charCountPerLine;
            // Reduces to totalPages <= 0, so the page count is computed only once per metric reload.
            if (!(this.totalPages > 0 || (this.totalPages > 0 && this.currentPage > 0))) {
                linePageCount = 0;
                totalPages = 0;
                charCountPerLine = (float) lineWidth / avgCharWidth;

                for (i = 0; i < this.lineCharCounts.size(); i++) {
                    // Rows the line takes: its chars over chars per row, rounded up and at least 1
                    // so empty lines count; 100 chars at 30 per row give 4.
                    int linePages = (int) Math.max(Math.ceil(lineCharCounts.get(i) / charCountPerLine), 1.0);
                    if (this.currentPage <= 0) {
                        // Here totalPages is used as a byte accumulator until it passes
                        // savedOffset, which fixes the current page.
                        if (totalPages < this.savedOffset) {
                            totalPages += lineByteLengths.get(i);
                        } else {
                            // currentPage is computed from pagePages, the bytes by which the
                            // running total passed savedOffset, and linePageCount, the rows before
                            // this line, over linesPerPage.
                            int pagePages = (totalPages - this.savedOffset);

                            this.currentPage = (int) (

                                    Math.ceil(((int) Math.ceil((double) pagePages / this.lineByteLengths.get(i) * this.lineByteLengths.get(i)) + linePageCount) / linesPerPage));

                            if (this.totalPages > 0) {
                                break;
                            }
                        }
                    }

                    linePageCount += linePages;
                }

                if (this.totalPages <= 0) {
                    // linesPerPage is divided as an int when linePageCount is an int, so the ceil has
                    // no effect.
                    this.totalPages = (int) Math.ceil(linePageCount / linesPerPage);
                }
            }
            // The last page starts the final non-empty line's byte length before lastOffset,
            // capped at chars per row times linesPerPage / 1.5; with 30 per row and 15 lines the
            // cap is 300, so a 1000-byte last line puts the start 300 bytes before the end.
            if (pageNum == this.totalPages) {
                charCountPerLine = (float) lineWidth / avgCharWidth;
                int lastLine = this.lineByteLengths.size() - 1;
                // A file ending in a newline has an empty last entry, skipped so a real line is
                // measured.
                if (lastLine > 0 && this.lineByteLengths.get(lastLine) == 0) {
                    lastLine--;
                }
                linePageCount = this.lineByteLengths.get(lastLine);
                i = (int) Math.min(linePageCount, (int) charCountPerLine * (linesPerPage / 1.5F));
                this.offsetInChapter = this.lastOffset - i;
            } else if (pageNum > 2) {
                charCountPerLine = (float) lineWidth / avgCharWidth;
                linePageCount = pageNum * linesPerPage;
                totalPages = 0;
                i = 0;
                for (int k = 0; k < this.lineCharCounts.size(); k++) {
                    int linePages = (int) Math.max(Math.ceil(lineCharCounts.get(k) / charCountPerLine), 1.0);
                    if (i + linePages > linePageCount) {
                        break;
                    }
                    totalPages += lineByteLengths.get(k);
                    i += linePages;
                }

                this.offsetInChapter = totalPages;
            } else {
                this.offsetInChapter = 0;
            }
        }

        this.currentPage = pageNum;
        // Every branch ends here: the chosen offset is snapped by findLineBoundary before
        // openPage2 lays out from it, and true is returned.
        this.offsetInChapter = this.findLineBoundary(this.offsetInChapter);
        this.blocks = this.openPage2();
        return true;
    }

    @Override
    public final boolean saveReadingPosition() {
        // currentPage 0 makes getPageCounts compute the page number once lines are indexed.
        this.currentPage = 0;
        long length = file.length();

        try {
            RandomReadFile rf = new RandomReadFile(this.file, "r");
            // FileChannel.map rejects sizes above Integer.MAX_VALUE, which keeps the int cast of
            // length below exact.
            this.mappedBuffer = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, length);
        } catch (IOException ex) {
            // A mapping failure reports code 0 and returns false, which stops FileOpenTask before
            // indexing.
            this.document.onPageChanged(0);
            return false;
        }

        this.lastOffset = (int) length;
        // Detection runs only when no charset is set; the result is stored on the book record,
        // which is saved and refreshed in the bookshelf list.
        if (TextUtils.isEmpty(this.charset)) {
            this.charset = PinyinUtils.detectEncoding(this.file);
            this.bookRecord.getBook().setEncoding(this.charset);
            BookshelfManager manager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
            manager.saveBook(this.bookRecord);
            manager.refreshBookInList(this.bookRecord);
        }

        return true;
    }

    @Override
    public final void reload() {
        // Emptying lineByteLengths makes the next PageParseTask rerun splitLines; indexed is left
        // as it was.
        super.reload();
        this.pendingLineLengths.clear();
        this.lineByteLengths.clear();
    }

    @Override
    public final int[] getPageCounts() {
        int[] progress = null;
        // Returns null until lines are indexed and a line has been measured. A zero
        // avgCharWidth would divide by zero.
        if (this.indexed && this.avgCharWidth != 0.0F) {
            progress = new int[2];
            int i;
            // Recounts when either count is unknown, with the row rule of seekToPage; the first
            // line starting at or after savedOffset fixes currentPage as the rows before it over
            // linesPerPage, rounded up and at least 1, e.g. 25 rows at 10 per page give 3.
            if (this.totalPages <= 0 || this.currentPage <= 0) {
                int totalPages = 0;
                float charCountPerLine = (float) this.lineWidth / this.avgCharWidth;
                int linePageCount = 0;

                for (i = 0; i < this.lineCharCounts.size(); i++) {
                    int linePages = (int) Math.max(Math.ceil(this.lineCharCounts.get(i) / charCountPerLine), 1.0);
                    if (this.currentPage <= 0) {
                        // linePageCount is a byte accumulator here as well. When it reaches
                        // savedOffset, totalPages holds the rows before the current page.
                        if (linePageCount < this.savedOffset) {
                            linePageCount += this.lineByteLengths.get(i);
                        } else {
                            this.currentPage = (int) Math.max(1.0, Math.ceil((double) totalPages / linesPerPage));
                            if (this.totalPages > 0) {
                                break;
                            }
                        }
                    }

                    totalPages += linePages;
                }

                // totalPages is all rows over linesPerPage rounded up: 95 rows at 10 per page give
                // 10.
                if (this.totalPages <= 0) {
                    int lines = (int) Math.ceil(totalPages * 1.0F / linesPerPage);
                    this.totalPages = lines;
                }
            }

            // If the loop left currentPage unset, for instance with savedOffset inside the last
            // line, it becomes savedOffset's byte fraction of totalPages, at least 1; 2500 of
            // 10000 bytes with 40 pages gives 10.
            if (this.currentPage <= 0) {
                this.currentPage = (int) ((1.0D * savedOffset / lastOffset) * totalPages);
                this.currentPage = Math.max(1, currentPage);
            }

            progress[0] = this.totalPages;
            progress[1] = this.currentPage;
        }

        return progress;
    }

    @Override
    public final int[] getPageState() {
        return null;
    }

    @Override
    public final void onConfigChanged() {
        // Only flags the change; the next openPage2 or seekPreviousPage remeasures and zeros both
        // page counts.
        this.resetPending = true;
        super.onConfigChanged();
    }

    /**
     * Fills a page from offsetInChapter forward and leaves offsetInChapter at the first byte not shown, which
     * becomes the next page's start.
     */
    @Override
    protected final List<ContentBlock> openPage2() {
        // Font metrics are refreshed lazily after onConfigChanged. This must come before
        // spaceWidth is used below.
        if (this.resetPending) {
            this.resetPending = false;
            initMetrics();
        }

        // Recorded before layout as this page's first byte, read by prevPage, seekPreviousPage and
        // getProgress.
        this.savedOffset = this.offsetInChapter;
        List<ContentBlock> result = new ArrayList<ContentBlock>();
        this.textLayer.clearItems();

        String text = "";
        // lineOffset advances by each character's encoded bytes, giving each CharPosition its file
        // offset.
        int lineOffset = this.offsetInChapter;

        float diff = paint.getFontMetrics().descent / 2.0F;
        // baseLineY starts one line height above the first baseline; each row adds
        // ceil(lineHeight) before its block takes the value.
        int baseLineY = (int) (marginY - paint.getFontMetrics().top - lineHeight + diff);

        // Rows stop at linesPerPage, at lastOffset, or when another row would pass contentHeight.
        while (result.size() < linesPerPage && this.offsetInChapter < lastOffset && baseLineY + lineHeight <= AppConfig.contentHeight) {
            byte[] line = readBlockAfter(this.offsetInChapter);
            // offsetInChapter advances by the whole block first. Any leftover text is subtracted again
            // after the inner loop.
            this.offsetInChapter += line.length;
            try {
                text = new String(line, charset);
            } catch (UnsupportedEncodingException ignored) {
            }

            while (text.length() > 0) {
                // Caps the candidate row at as many characters as spaces would fit; the scan below
                // cuts it where it overflows.
                int textLen = (int) (((float) lineWidth) / spaceWidth);
                String lineText = text.substring(0, Math.min(text.length(), textLen));

                float offsetX = (float) marginX;
                int i = 0;
                char[] lineChars = lineText.toCharArray();
                // This local lineWidth shadows the field: it holds the width used so far, while
                // this.lineWidth is the width available.
                float lineWidth = 0.0F;
                List<CharPosition> charPositions = new ArrayList<CharPosition>();
                float gap;
                int charPos;
                boolean justify = false;
                boolean newWord = false;
                for (char current : lineChars) {
                    int bytesCount;
                    try {
                        // Encoded length of this char alone, so lineOffset follows file bytes; an
                        // unsupported charset gives 0.
                        bytesCount = ((String) Character.valueOf(current).toString()).getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException ex) {
                        bytesCount = 0;
                    }
                    String str = Character.valueOf(current).toString();
                    gap = paint.measureText(str);

                    Boolean[] tag = new Boolean[3];
                    // computeBreakFlags fills tag: justify keeps the last character's tag[0],
                    // newWord stays true once any tag[1] is set, and tag[2] can force a break
                    // before this character.
                    TextWrapUtils.computeBreakFlags(lineText, lineChars, lineWidth, this.lineWidth, i, paint, tag, Boolean.valueOf(true));
                    justify = tag[0];
                    if (tag[0]) {
                        justify = tag[0];
                    }

                    if (tag[1]) {
                        newWord = tag[1];
                    }

                    // Characters that isNotSpace rejects never end a row. On a break, avgCharWidth
                    // moves halfway to this row's width per character: 12 and a 300-wide row of 20
                    // chars (15) give 13.5. Rows ended by running out of text leave it unchanged.
                    if (TextWrapUtils.isNotSpace(str) && (tag[2] || lineWidth + gap > this.lineWidth)) {
                        avgCharWidth = avgCharWidth > 0.0F ? (avgCharWidth + lineWidth / i) / 2.0F : lineWidth / i;
                        break;
                    }

                    lineWidth += gap;
                    i++;
                    charPos = (int) (offsetX + gap);
                    charPositions.add(new com.mivaro.mobile.subook.core.CharPosition(current, lineOffset, bytesCount, (int) offsetX, charPos, baseLineY + 4.0F * density - diff, baseLineY + lineHeight - diff + 1.0F + 4.0F * density));

                    lineOffset += bytesCount;
                    offsetX = (float) charPos;
                }

                // a word cut at the line end gets a trailing hyphen
                boolean hyphenate = newWord && i > 0 && TextWrapUtils.isAsciiLetter(lineChars[i - 1]);

                // gap now holds the row width passed to spreadItems, with the hyphen's width when
                // one is added.
                gap = lineWidth + (hyphenate ? paint.measureText("-") : 0.0F);
                this.spreadItems(charPositions, gap, justify);
                this.textLayer.addAllItems(charPositions);
                charPositions.clear();
                // i is the count of characters kept; the rest of text carries to the next row.
                lineText = text.substring(0, i);
                baseLineY = (int) ((double) baseLineY + Math.ceil(lineHeight));

                ContentBlock lineBlock = new ContentBlock();
                lineBlock.offsetX = this.marginX;
                lineBlock.baselineY = baseLineY;
                lineBlock.setPaint(paint);
                // Newlines are removed from the shown text but were counted in lineOffset and
                // offsetInChapter.
                lineBlock.setText(lineText.replace("\n", "") + (hyphenate ? "-" : ""));
                lineBlock.justify = justify;

                result.add(lineBlock);
                text = text.substring(i);

                // A full page leaves the rest of text unshown for the step below.
                if (result.size() >= linesPerPage || baseLineY + lineHeight > AppConfig.contentHeight) {
                    break;
                }
            }

            // Example: a 200-byte block of which 150 bytes fit moves offsetInChapter forward 200,
            // then back 50. An exhausted block adds a paragraph gap instead.
            if (text.length() != 0) {
                try {
                    this.offsetInChapter -= text.getBytes(charset).length;
                } catch (UnsupportedEncodingException ignored) {
                }
            } else {
                baseLineY = (int) ((double) baseLineY + Math.ceil((double) (lineHeight * AppConfig.paragraphSpacing)));// paragraph height
            }
        }

        onPageFull();
        return result;
    }

    // Builds the per-line byte lengths and character counts of the whole file.
    protected final void splitLines() {
        // A set closed flag stops each scan early and leaves partial tables, which PageParseTask
        // still marks indexed.
        this.lineByteLengths.clear();
        this.lineCharCounts.clear();
        this.charTotal = 0;
        int lineBytes;
        byte[] charBuffer;
        byte original;
        byte cc;
        int charLen;
        if (charset.equals("UTF-16LE")) {
            lineBytes = 0;
            charLen = 0;

            int i = 0;
            while (i < this.lastOffset - 1 && !this.closed) {
                original = this.mappedBuffer.get(i++);
                cc = this.mappedBuffer.get(i++);
                // Each UTF-16 unit counts 2 bytes; a newline unit ends the line with its bytes
                // included, and a CR unit adds bytes but no char. An odd final byte is never read.
                lineBytes += 2;
                if (original == 10 && cc == 0) { // 0x0A 0x00
                    this.lineByteLengths.add(Integer.valueOf(lineBytes));
                    this.lineCharCounts.add(Integer.valueOf(charLen));
                    this.charTotal += charLen;
                    lineBytes = 0;
                    charLen = 0;
                } else if (original != 13 || cc != 0) { // 0x0D 0x00
                    charLen++;
                }
            }
        } else if (charset.equals("UTF-16BE")) {
            lineBytes = 0;
            charLen = 0;

            int i = 0;
            while (i < this.lastOffset - 1 && !this.closed) {
                original = this.mappedBuffer.get(i++);
                cc = this.mappedBuffer.get(i++);
                lineBytes += 2;
                if (original == 0 && cc == 10) { // 0x00 0x0A
                    this.lineByteLengths.add(Integer.valueOf(lineBytes));
                    this.lineCharCounts.add(Integer.valueOf(charLen));
                    this.charTotal += charLen;
                    lineBytes = 0;
                    charLen = 0;
                } else if (original != 0 || cc != 13) { // 0x00 0x0D
                    charLen++;
                }
            }
        } else {
            // Other charsets decode in chunks: bytes except CR collect in charBuffer and are
            // decoded at a newline or once 1008 are held. A line of 2500 bytes before its newline,
            // with no CR, flushes at 1008 and 2016 bytes and decodes the last 484 at the newline.
            charBuffer = new byte[1024];
            lineBytes = 0;
            charLen = 0;

            int charBufferArrayIndex = 0;
            for (int i = 0; i < lastOffset && !this.closed; ) { // each byte
                original = mappedBuffer.get(i++);
                lineBytes++;
                if (original == 10) {
                    charLen += countDecodedChars(charBuffer, charBufferArrayIndex);
                    charBufferArrayIndex = 0;
                    lineByteLengths.add(Integer.valueOf(lineBytes));
                    lineCharCounts.add(Integer.valueOf(charLen));
                    charTotal += charLen;
                    lineBytes = 0;
                    charLen = 0;

                } else if (original != 13) {
                    charBuffer[charBufferArrayIndex++] = original;
                    if (charBufferArrayIndex >= charBuffer.length - 16) {
                        charLen += countDecodedChars(charBuffer, charBufferArrayIndex);
                        charBufferArrayIndex = 0;
                    }
                }
            }

            if (!closed) {
                // Lines that end with a newline are flushed at the newline. Bytes still buffered
                // here belong to the last line.
                charLen += countDecodedChars(charBuffer, charBufferArrayIndex);
            }
        }

        // The tail after the last newline is always added, even when empty, so lineByteLengths
        // sums to the bytes scanned.
        this.lineByteLengths.add(Integer.valueOf(lineBytes));
        this.lineCharCounts.add(Integer.valueOf(charLen));
        this.charTotal += charLen;
    }

    /**
     * Remeasures widths with the current paint, each raised by 0.5, and zeros totalPages and
     * currentPage so page counts are rebuilt for the new layout.
     */
    private void initMetrics() {
        this.spaceWidth = paint.measureText(" ") + 0.5F;
        this.chineseCharWidth = paint.measureText("测") + 0.5F;
        this.totalPages = 0;
        this.currentPage = 0;
    }

    /**
     * Moves savedOffset back by about one page. Whole lines are taken back until the page fills;
     * then rows are dropped from the top so only what fits remains. This sets offsetInChapter for
     * openPage2.
     */
    protected final void seekPreviousPage() {
        // At file start savedOffset is pinned to 0 and offsetInChapter is left unchanged; prevPage
        // does not call this there.
        if (this.savedOffset <= 0) {
            this.savedOffset = 0;
        } else {
            if (this.resetPending) {
                this.resetPending = false;
                initMetrics();
            }

            float diff = paint.getFontMetrics().descent / 2.0F;
            int baseLineY = (int) (marginY - paint.getFontMetrics().top - lineHeight + diff);
            // blocksLen counts whole lines taken back, which sets the paragraph gaps in the final
            // fit; lineFinished turns false when a line completes past the page limits.
            int blocksLen = 0;
            boolean lineFinished = true;
            List<ContentBlock> result = new ArrayList<ContentBlock>();

            // Each pass reads the line ending at savedOffset and wraps it with openPage2's width
            // rules, keeping only row text.
            while (lineFinished && result.size() < linesPerPage) {
                List<ContentBlock> cachedBlocks = new ArrayList<ContentBlock>();

                byte[] line = this.readBlockBefore(this.savedOffset);
                if (line != null && line.length != 0) {
                    String text;

                    try {
                        text = new String(line, this.charset);
                    } catch (UnsupportedEncodingException ex) {
                        break;
                    }

                    // Each block read ends at the previous savedOffset, so the loop walks
                    // backwards one line at a time.
                    this.savedOffset = Math.max(this.savedOffset - line.length, 0);


                    while (text.length() > 0) { // each line offsetInChapter
                        int charsLen = (int) (((float) lineWidth) / spaceWidth);
                        String lineText = text.substring(0, Math.min(text.length(), charsLen));

                        char[] lineChars = lineText.toCharArray();
                        float lineWidth = 0.0F;
                        int i = 0;

                        for (char current : lineChars) { // char in the line
                            String str = new Character(current).toString();
                            float gap = paint.measureText(str);
                            Boolean[] tag = new Boolean[3];
                            TextWrapUtils.computeBreakFlags(lineText, lineChars, lineWidth, this.lineWidth, i, paint, tag, Boolean.valueOf(true));
                            if (TextWrapUtils.isNotSpace(str) && (tag[2] || lineWidth + gap > this.lineWidth)) {
                                this.avgCharWidth = this.avgCharWidth > 0.0F ? (this.avgCharWidth + lineWidth / i) / 2.0F : lineWidth / i;
                                break;
                            }

                            lineWidth += gap;
                            i++;
                        }

                        lineText = text.substring(0, i);
                        baseLineY = (int) ((double) baseLineY + Math.ceil(lineHeight));
                        ContentBlock block = new ContentBlock();
                        block.setText(lineText);
                        cachedBlocks.add(block);
                        text = text.substring(i);
                        // Past the page limits the line is still wrapped to its end; lineFinished
                        // is cleared at its last row so the outer loop stops after this line.
                        if (result.size() >= linesPerPage || baseLineY > AppConfig.contentHeight) {
                            if (!lineFinished) {
                                break;
                            }
                            if (text.length() == 0) {
                                lineFinished = false;
                                break;
                            }
                        }
                    }

                    if (text.length() != 0) {
                        if (!lineFinished) {
                            StringBuffer sb = new StringBuffer();
                            for (ContentBlock tempBlock : cachedBlocks) {
                                sb.append(tempBlock.getText());
                            }
                            if (sb.length() > 0) {
                                text = sb.toString() + text;
                            }
                        }

                        try {
                            this.savedOffset += text.getBytes(this.charset).length;
                        } catch (UnsupportedEncodingException ex) {
                        }
                    } else {
                        // The line's rows go before those of later lines, so result stays in
                        // reading order while savedOffset moves backwards.
                        result.addAll(0, cachedBlocks);
                        baseLineY = (int) ((double) baseLineY + Math.ceil((double) (lineHeight * AppConfig.paragraphSpacing)));
                        ++blocksLen;
                    }
                } else {
                    break;
                }
            }

            // Fits rows to the page: height below the first baseline, minus one paragraph gap per
            // line after the first, divided by the row height gives maxLenInLine. With 1200 left,
            // three lines, gaps of 20 and rows of 40, 1160 remains and 29 rows fit.
            if (result.size() != 0) {
                baseLineY = (int) (marginY - paint.getFontMetrics().top - lineHeight + diff);
                int restBaseLineY = AppConfig.contentHeight - baseLineY - (blocksLen > 0 ? ((blocksLen - 1) * (int) Math.ceil((double) (lineHeight * AppConfig.paragraphSpacing))) : 0);
                int maxLenInLine = (int) Math.floor((double) restBaseLineY / Math.ceil(lineHeight));
                maxLenInLine = Math.min(maxLenInLine, this.linesPerPage);

                int i = 0;
                // Drops the extra top rows and moves savedOffset past their bytes. Text from a
                // ContentBlock has no newline, so a newline byte may be left at the start.
                while (i < result.size() - maxLenInLine) {
                    try {
                        this.savedOffset += (result.get(i)).getText().getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException ex) {
                    }

                    ++i;
                }

                // Only this start offset is used; openPage2 rebuilds the rows from it.
                this.offsetInChapter = this.savedOffset;
            }
        }
    }

    @Override
    public final boolean nextPage() {
        // At lastOffset this reports code 14, fixes totalPages at the current page and returns
        // false. currentPage only advances once getPageCounts has set it.
        boolean isOK = true;
        if (this.offsetInChapter >= this.lastOffset) {
            isOK = false;
            this.totalPages = this.currentPage;
            this.document.onPageChanged(14);
            this.document.onRefresh();
        } else {
            this.blocks = this.openPage2();
            if (this.currentPage > 0) {
                this.currentPage++;
            }
        }

        return isOK;
    }

    @Override
    public final boolean prevPage() {
        // At file start reports code 13 and sets page 1; otherwise seekPreviousPage moves back and
        // openPage2 lays out from there.
        boolean isOK = true;

        if (this.savedOffset <= 0) {
            this.savedOffset = 0;
            isOK = false;
            this.document.onPageChanged(13);
            this.currentPage = 1;
            this.document.onRefresh();
        } else {
            this.seekPreviousPage();
            this.blocks = this.openPage2();
            if (this.blocks == null) {
                isOK = false;
            } else if (this.currentPage > 1) {
                this.currentPage--;
            }
        }
        return isOK;
    }
}
