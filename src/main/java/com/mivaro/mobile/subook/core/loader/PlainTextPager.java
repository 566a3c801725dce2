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
import com.mivaro.mobile.subook.utils.io.RandomReadFile;
import com.mivaro.mobile.subook.utils.misc.TextWrapUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages a plain text file straight from a read-only memory map. Before indexing, lines are found
 * by scanning for newline bytes; afterwards, the per-line byte lengths built by splitLines are
 * used instead.
 */
public final class PlainTextPager extends BasePager {
    private boolean resetPending = false;
    boolean indexed = false;
    /**
     * Cleared in reset; nothing in this class reads or fills it.
     */
    private List<Integer> pendingLineLengths = new ArrayList<Integer>();
    /**
     * Byte length of each line, with its newline included. The entries add up to lastOffset once
     * splitLines has run. Read by PageParseTask to decide whether indexing is still needed.
     */
    List<Integer> lineByteLengths = new ArrayList<Integer>();
    /**
     * Characters per line, with CR and LF excluded. Kept index-aligned with lineByteLengths. reset
     * does not clear it.
     */
    private List<Integer> lineCharCounts = new ArrayList<Integer>();
    private float spaceWidth;
    private float chineseCharWidth;
    protected MappedByteBuffer mappedBuffer;
    protected File file;

    public PlainTextPager(ShelfBook shelfBook, Context context) {
        super(shelfBook, context);
    }

    /**
     * Decodes the first length bytes and returns the char count. Returns 0 if the charset name is
     * unknown.
     */
    private int countDecodedChars(byte[] bytes, int length) {
        int charCount = 0;
        try {
            // A multi-byte character split across a buffer flush can be counted as a replacement
            // char, so the count is approximate.
            charCount = new String(bytes, 0, length, this.charset).length();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return charCount;
    }

    // Reads up to 5120 bytes ending at endOffset, starting at the preceding line start.
    private byte[] readBlockBefore(int endOffset) {
        int blockSize, i;
        if (this.mappedBuffer == null) {
            return null;
        }

        int startOffset = 0;
        if (!this.indexed) {
            // UTF-16 newlines are two bytes, LF then 0 for little endian and 0 then LF for big
            // endian. Checking the pair avoids treating a 0x0A inside another character as a line
            // break.
            if (this.charset.equals("UTF-16LE")) {
                for (i = endOffset - 2; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    byte b2 = this.mappedBuffer.get(i + 1);
                    // The newline directly before endOffset ends the previous line itself, so it
                    // is skipped. Otherwise the block would be empty.
                    if (b1 == 10 && b2 == 0 && i != endOffset - 2) {
                        startOffset = i + 2;
                        break;
                    }
                }
            } else if (this.charset.equals("UTF-16BE")) {
                for (i = endOffset - 2; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    byte b2 = this.mappedBuffer.get(i + 1);
                    if (b1 == 0 && b2 == 10 && i != endOffset - 2) {
                        startOffset = i + 2;
                        break;
                    }
                }
            } else {
                for (i = endOffset - 1; i > 0; i--) {
                    byte b1 = this.mappedBuffer.get(i);
                    if (b1 == 10 && i != endOffset - 1) {
                        startOffset = i + 1;
                        break;
                    }
                }
            }
        } else {
            int currentOffset;
            if (this.lineByteLengths.size() > 1 && endOffset > 1) {
                currentOffset = 0;
                for (int lineLen : this.lineByteLengths) {
                    // Stops at the line that contains endOffset - 1, so startOffset becomes that
                    // line's first byte.
                    if (currentOffset + lineLen >= endOffset - 1) {
                        break;
                    }
                    currentOffset += lineLen;
                }

                startOffset = currentOffset;
            }
        }

        if (startOffset < 0) {
            startOffset = 0;
        }

        blockSize = endOffset - startOffset;
        // Caps the block at 5120 bytes, keeping its end. For example, endOffset 9000 with a line
        // start of 1000 reads 3880 through 8999. A cut inside a multi-byte character decodes as
        // replacement chars.
        if (blockSize > 5120) {
            startOffset = endOffset - 5120;
            blockSize = 5120;
        }

        byte[] buffer = new byte[blockSize];
        for (i = 0; i < blockSize; i++) {
            buffer[i] = this.mappedBuffer.get(startOffset + i);
        }

        return buffer;
    }

    // Reads up to 5120 bytes from startOffset through the end of its line.
    private byte[] readBlockAfter(int startOffset) {
        // Unlike readBlockBefore, this assumes mappedBuffer is non-null.
        int currentOffset;
        int i;
        int blockSize;
        if (!this.indexed) {
            if (this.charset.equals("UTF-16LE")) {
                currentOffset = startOffset;
                // Walks in 2-byte steps, so startOffset must be even. The block includes the
                // terminating newline.
                while (currentOffset < this.lastOffset - 1) {
                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    byte b2 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 10 && b2 == 0) {
                        break;
                    }
                }

                blockSize = currentOffset - startOffset;
            } else if (this.charset.equals("UTF-16BE")) {
                currentOffset = startOffset;
                while (currentOffset < this.lastOffset - 1) {
                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    byte b2 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 0 && b2 == 10) {
                        break;
                    }
                }

                blockSize = currentOffset - startOffset;
            } else {
                currentOffset = startOffset;

                while (true) {
                    if (currentOffset >= this.lastOffset) {
                        break;
                    }

                    byte b1 = this.mappedBuffer.get(currentOffset++);
                    if (b1 == 10) {
                        break;
                    }
                }

                blockSize = currentOffset - startOffset;
            }
        } else if (this.lineByteLengths.size() > 1) {
            currentOffset = 0;
            for (int lineLen : this.lineByteLengths) {
                currentOffset += lineLen;
                if (currentOffset > startOffset) {
                    break;
                }
            }

            blockSize = currentOffset - startOffset;
        } else {
            blockSize = this.lastOffset - startOffset;
        }

        // Null means startOffset is already at lastOffset. layoutPage only calls this while offset
        // < lastOffset.
        if (blockSize == 0) {
            return null;
        }
        // Truncation here can split a character. layoutPage then adds back the bytes of any text
        // it did not lay out.
        if (blockSize > 5120) {
            blockSize = 5120;
        }
        byte[] buffer = new byte[blockSize];
        for (i = 0; i < blockSize; i++) {
            buffer[i] = this.mappedBuffer.get(startOffset + i);
        }

        return buffer;
    }

    // Moves offset back to the start of its line, or to a character boundary once lines are indexed.
    private int findLineBoundary(int offset) {
        int retOffset;
        if (!this.indexed) {
            if (this.charset.equals("UTF-16LE")) {
                for (retOffset = offset - 2; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    byte b2 = this.mappedBuffer.get(retOffset + 1);
                    if (b1 == 10 && b2 == 0 && retOffset != offset - 2) {
                        retOffset += 2;
                        break;
                    }
                }
            } else if (this.charset.equals("UTF-16BE")) {
                for (retOffset = offset - 2; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    byte b2 = this.mappedBuffer.get(retOffset + 1);
                    if (b1 == 0 && b2 == 10 && retOffset != offset - 2) {
                        retOffset += 2;
                        break;
                    }
                }
            } else {
                for (retOffset = offset - 1; retOffset > 0; retOffset--) {
                    byte b1 = this.mappedBuffer.get(retOffset);
                    if (b1 == 10 && retOffset != offset - 1) {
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
                // odd offset in UTF-16.
                if (retOffset == offset || retOffset + 1 == offset) {
                    return retOffset;
                }

                if (retOffset + lineLen > offset) {
                    int i = offset - retOffset;
                    bytes = new byte[i];
                    for (int i2 = 0; i2 < i; i2++) {
                        byte b = this.mappedBuffer.get(retOffset + i2);
                        bytes[i2] = b;
                    }

                    i = 0;
                    if (bytes.length > 0) {
                        try {
                            // The decode/re-encode round trip drops an incomplete trailing
                            // sequence. For example, in UTF-8 with 4 bytes into a line of 3-byte
                            // chars, it re-encodes to 3 plus a replacement char, so the result
                            // depends on the charset's replacement.
                            i = new String(bytes, this.charset).getBytes(this.charset).length + retOffset;
                        } catch (UnsupportedEncodingException ex) {
                        }
                    }
                    // A zero result means the charset failed. Stepping one byte past the line
                    // start keeps the offset moving.
                    if (i == 0) {
                        i = retOffset + 1;
                    }
                    return i;
                }
                retOffset += lineLen;
            }
            // Only reached when offset is at or past the last line's end.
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
        // page number over pageTotal.
        if (this.offset >= this.lastOffset) {
            progress = 1.0F;
        } else {
            if (!this.indexed) {
                progress = (float) (1.0D * startOffset / lastOffset);
            } else {
                progress = (float) (1.0D * columnState / pageTotal);
            }
        }
        return progress;
    }

    @Override
    public final void jumpToProgress(float progress) {
        this.columnState = 0;
        // Clamped below 1 so the target offset stays before lastOffset and a page can still be
        // laid out.
        if (progress >= 1.0F) {
            progress = 0.99F;
        }

        // For example, 0.5 of a 10000-byte file gives 5000, which is then snapped to a line start.
        int pos = (int) (progress * this.lastOffset);
        this.offset = findLineBoundary(pos);
        this.pageItems = layoutPage();
    }

    @Override
    public final void openBook() {
        this.file = new File(this.shelfBook.getBookFile().getPath());
        if (!this.file.exists()) {
            this.document.sendMessage(12);
        } else {
            // Loading happens off the UI thread. FileOpenTask then starts PageParseTask, which
            // builds the line index.
            new FileOpenTask(this, (byte) 0).execute(new Void[0]);
        }
    }

    @Override
    public final boolean jumpToPage(int pageNum) {
        if (this.indexed) {
            int i;
            int linePageCount;
            int totalPages;
            float charCountPerLine;
            // Reduces to pageTotal <= 0, so the page count is computed only once per metric reset.
            if (!(this.pageTotal > 0 || (this.pageTotal > 0 && this.columnState > 0))) {
                linePageCount = 0;
                totalPages = 0;
                // Estimated characters that fit across one row. Each line takes at least one row.
                charCountPerLine = (float) layoutWidth / averageCharWidth;

                for (i = 0; i < this.lineCharCounts.size(); i++) {
                    int linePages = (int) Math.max(Math.ceil(lineCharCounts.get(i) / charCountPerLine), 1.0);
                    if (this.columnState <= 0) {
                        // Here totalPages is used as a byte accumulator until it passes
                        // startOffset, which fixes the current page.
                        if (totalPages < this.startOffset) {
                            totalPages += lineByteLengths.get(i);
                        } else {
                            int pagePages = (totalPages - this.startOffset);

                            this.columnState = (int) (

                                    Math.ceil(((int) Math.ceil((double) pagePages / this.lineByteLengths.get(i) * this.lineByteLengths.get(i)) + linePageCount) / pageLines));

                            if (this.pageTotal > 0) {
                                break;
                            }
                        }
                    }

                    linePageCount += linePages;
                }

                if (this.pageTotal <= 0) {
                    // pageLines is divided as an int when linePageCount is an int, so the ceil has
                    // no effect.
                    this.pageTotal = (int) Math.ceil(linePageCount / pageLines);
                }
            }
            // For the last page, this backs up from the file end by about 1.5 pages' worth of
            // characters, but never by more than the last line's byte length.
            if (pageNum == this.pageTotal) {
                charCountPerLine = (float) layoutWidth / averageCharWidth;
                linePageCount = this.lineByteLengths.get(this.lineByteLengths.size() - 1);
                i = (int) Math.min(linePageCount, (int) charCountPerLine * (pageLines / 1.5F));
                this.offset = this.lastOffset - i;
            } else if (pageNum > 2) {
                charCountPerLine = (float) layoutWidth / averageCharWidth;
                linePageCount = pageNum * pageLines;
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

                this.offset = totalPages;
            } else {
                this.offset = 0;
            }
        }

        this.columnState = pageNum;
        // The result is aligned again because the estimated offsets may land mid-character.
        this.offset = this.findLineBoundary(this.offset);
        this.pageItems = this.layoutPage();
        return true;
    }

    @Override
    public final boolean loadFile() {
        this.columnState = 0;
        long length = file.length();

        try {
            RandomReadFile rf = new RandomReadFile(this.file, "r");
            // The whole file is mapped, and its length is cast to int below, so files over 2 GB
            // are not supported.
            this.mappedBuffer = rf.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, length);
        } catch (IOException ex) {
            this.document.sendMessage(0);
            return false;
        }

        this.totalLength = this.lastOffset = (int) length;
        // The encoding is detected once, then persisted on the shelf entry so later opens skip
        // detection.
        if (TextUtils.isEmpty(this.charset)) {
            this.charset = PinyinUtils.detectEncoding(this.file);
            this.shelfBook.getBookFile().setCharset(this.charset);
            BookshelfManager manager = (BookshelfManager) SNApplication.getInstance().getManager("bookshelf");
            manager.saveBook(this.shelfBook);
            manager.updateBook(this.shelfBook);
        }

        return true;
    }

    @Override
    public final void reset() {
        super.reset();
        this.pendingLineLengths.clear();
        this.lineByteLengths.clear();
    }

    @Override
    public final int[] getPageInfo() {
        int[] progress = null;
        // Returns null until lines are indexed and a line has been measured. A zero
        // averageCharWidth would divide by zero.
        if (this.indexed && this.averageCharWidth != 0.0F) {
            progress = new int[2];
            int i;
            if (this.pageTotal <= 0 || this.columnState <= 0) {
                int totalPages = 0;
                float charCountPerLine = (float) this.layoutWidth / this.averageCharWidth;
                int linePageCount = 0;

                for (i = 0; i < this.lineCharCounts.size(); i++) {
                    int linePages = (int) Math.max(Math.ceil(this.lineCharCounts.get(i) / charCountPerLine), 1.0);
                    if (this.columnState <= 0) {
                        // linePageCount is a byte accumulator here as well. When it reaches
                        // startOffset, totalPages holds the rows before the current page.
                        if (linePageCount < this.startOffset) {
                            linePageCount += this.lineByteLengths.get(i);
                        } else {
                            this.columnState = (int) Math.max(1.0, Math.ceil((double) totalPages / pageLines));
                            if (this.pageTotal > 0) {
                                break;
                            }
                        }
                    }

                    totalPages += linePages;
                }

                if (this.pageTotal <= 0) {
                    int lines = (int) Math.ceil(totalPages * 1.0F / pageLines);
                    this.pageTotal = lines;
                }
            }

            // Falls back to the byte fraction, with a floor of 1. For example, a start at 2500 of
            // 10000 bytes with 40 pages gives page 10.
            if (this.columnState <= 0) {
                this.columnState = (int) ((1.0D * startOffset / lastOffset) * pageTotal);
                this.columnState = Math.max(1, columnState);
            }

            progress[0] = this.pageTotal;
            progress[1] = this.columnState;
        }

        return progress;
    }

    @Override
    public final int[] getChapterProgress() {
        return null;
    }

    @Override
    public final void invalidateLayout() {
        this.resetPending = true;
        super.invalidateLayout();
    }

    /**
     * Fills a page from offset forward and leaves offset at the first byte not shown, which
     * becomes the next page's start.
     */
    @Override
    protected final List<ContentBlock> layoutPage() {
        // Font metrics are refreshed lazily after invalidateLayout. This must come before
        // spaceWidth is used below.
        if (this.resetPending) {
            this.resetPending = false;
            initMetrics();
        }

        this.startOffset = this.offset;
        List<ContentBlock> result = new ArrayList<ContentBlock>();
        this.textLayout.clear();

        String text = "";
        int lineOffset = this.offset;

        float diff = paint.getFontMetrics().descent / 2.0F;
        int baseLineY = (int) (layoutTop - paint.getFontMetrics().top - lineHeight + diff);

        while (result.size() < pageLines && this.offset < lastOffset && baseLineY < AppConfig.contentHeight) {
            byte[] line = readBlockAfter(this.offset);
            // offset advances by the whole block first. Any leftover text is subtracted again
            // after the inner loop.
            this.offset += line.length;
            try {
                text = new String(line, charset);
            } catch (UnsupportedEncodingException ignored) {
            }

            while (text.length() > 0) {
                // An upper bound on chars per row, taken from the space width. The real break
                // comes from measuring each char.
                int textLen = (int) (((float) layoutWidth) / spaceWidth);
                String lineText = text.substring(0, Math.min(text.length(), textLen));

                float offsetX = (float) originX;
                int i = 0;
                char[] lineChars = lineText.toCharArray();
                float lineWidth = 0.0F;
                List<CharPosition> charPositions = new ArrayList<CharPosition>();
                float gap;
                int charPos;
                boolean justify = false;
                boolean newWord = false;
                for (char current : lineChars) {
                    int bytesCount;
                    try {
                        // This char's encoded byte size keeps lineOffset aligned with file bytes.
                        // For a char that is half of a surrogate pair, this yields the charset's
                        // replacement size.
                        bytesCount = ((String) Character.valueOf(current).toString()).getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException ex) {
                        bytesCount = 0;
                    }
                    String str = Character.valueOf(current).toString();
                    gap = paint.measureText(str);

                    Boolean[] tag = new Boolean[3];
                    TextWrapUtils.computeBreakFlags(lineText, lineChars, lineWidth, layoutWidth, i, paint, tag, Boolean.valueOf(true));
                    justify = tag[0];
                    if (tag[0]) {
                        justify = tag[0];
                    }

                    if (tag[1]) {
                        newWord = tag[1];
                    }

                    if (TextWrapUtils.isNotSpace(str) && (tag[2] || lineWidth + gap > layoutWidth)) {
                        // Running average width, updated when the row breaks. If i is 0 this
                        // divides by zero and gives Infinity or NaN.
                        averageCharWidth = averageCharWidth > 0.0F ? (averageCharWidth + lineWidth / i) / 2.0F : lineWidth / i;
                        break;
                    }

                    lineWidth += gap;
                    i++;
                    charPos = (int) (offsetX + gap);
                    charPositions.add(new com.mivaro.mobile.subook.core.CharPosition(current, lineOffset, bytesCount, (int) offsetX, charPos, baseLineY + 4.0F * paragraphSpacing - diff, baseLineY + lineHeight - diff + 1.0F + 4.0F * paragraphSpacing));

                    lineOffset += bytesCount;
                    offsetX = (float) charPos;
                }

                // a word cut at the line end gets a trailing hyphen
                boolean hyphenate = newWord && i > 0 && TextWrapUtils.isAsciiLetter(lineChars[i - 1]);

                gap = lineWidth + (hyphenate ? paint.measureText("-") : 0.0F);
                this.alignLine(charPositions, gap, justify);
                this.textLayout.addLine(charPositions);
                charPositions.clear();
                lineText = text.substring(0, i);
                baseLineY = (int) ((double) baseLineY + Math.ceil(lineHeight));

                ContentBlock cp = new ContentBlock();
                cp.offsetX = this.originX;
                cp.baselineY = baseLineY;
                cp.setPaint(paint);
                cp.setText(lineText.replace("\n", "") + (hyphenate ? "-" : ""));
                cp.justify = justify;

                result.add(cp);
                text = text.substring(i);

                if (result.size() >= pageLines || baseLineY > AppConfig.contentHeight) {
                    break;
                }
            }

            // Leftover text means the page filled up mid-line, so its bytes are handed back and
            // the next page begins there. Re-encoding can differ from the original bytes after a
            // replacement.
            if (text.length() != 0) {
                try {
                    this.offset -= text.getBytes(charset).length;
                } catch (UnsupportedEncodingException ignored) {
                }
            } else {
                baseLineY = (int) ((double) baseLineY + Math.ceil((double) (lineHeight * AppConfig.paragraphSpacingRatio)));// paragraph height
            }
        }

        onPageLaidOut();
        return result;
    }

    // Builds the per-line byte lengths and character counts of the whole file.
    protected final void splitLines() {
        this.lineByteLengths.clear();
        int lineBytes;
        byte[] charBuffer;
        byte original;
        byte cc;
        int charLen;
        if (charset.equals("UTF-16LE")) {
            lineBytes = 0;
            charLen = 0;

            int i = 0;
            while (i < this.lastOffset - 1 && !this.cancelled) {
                original = this.mappedBuffer.get(i++);
                cc = this.mappedBuffer.get(i++);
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
            while (i < this.lastOffset - 1 && !this.cancelled) {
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
            // In single-byte and UTF-8 charsets, non-newline bytes are batched and decoded 1008 at
            // a time to count chars.
            charBuffer = new byte[1024];
            lineBytes = 0;
            charLen = 0;

            int charBufferArrayIndex = 0;
            for (int i = 0; i < lastOffset && !this.cancelled; ) { // each byte
                original = mappedBuffer.get(i++);
                lineBytes++;
                if (original == 10) {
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

            if (!cancelled) {
                // charLen for lines that end with a newline comes only from flushes made before
                // the newline. Bytes still buffered roll into the next line's count.
                charLen += countDecodedChars(charBuffer, charBufferArrayIndex);
            }
        }

        this.lineByteLengths.add(Integer.valueOf(lineBytes));
        this.lineCharCounts.add(Integer.valueOf(charLen));
        this.charTotal += charLen;
    }

    private void initMetrics() {
        // A half-pixel pad keeps the estimates slightly high. Page counts are zeroed so they are
        // recomputed with the new metrics.
        this.spaceWidth = paint.measureText(" ") + 0.5F;
        this.chineseCharWidth = paint.measureText("测") + 0.5F;
        this.pageTotal = 0;
        this.columnState = 0;
    }

    /**
     * Moves startOffset back by about one page. Whole lines are taken back until the page fills;
     * then rows are dropped from the top so only what fits remains. This sets offset for
     * layoutPage.
     */
    @Override
    protected final void seekPreviousPage() {
        if (this.startOffset <= 0) {
            this.startOffset = 0;
        } else {
            if (this.resetPending) {
                this.resetPending = false;
                initMetrics();
            }

            float diff = paint.getFontMetrics().descent / 2.0F;
            int baseLineY = (int) (layoutTop - paint.getFontMetrics().top - lineHeight + diff);
            int blocksLen = 0;
            boolean lineFinished = true;
            List<ContentBlock> result = new ArrayList<ContentBlock>();

            while (lineFinished && result.size() < pageLines) {
                List<ContentBlock> cachedBlocks = new ArrayList<ContentBlock>();

                byte[] line = this.readBlockBefore(this.startOffset);
                if (line != null && line.length != 0) {
                    String text;

                    try {
                        text = new String(line, this.charset);
                    } catch (UnsupportedEncodingException ex) {
                        break;
                    }

                    // Each block read ends at the previous startOffset, so the loop walks
                    // backwards one line at a time.
                    this.startOffset = Math.max(this.startOffset - line.length, 0);


                    while (text.length() > 0) { // each line offset
                        int charsLen = (int) (((float) layoutWidth) / spaceWidth);
                        String lineText = text.substring(0, Math.min(text.length(), charsLen));

                        char[] lineChars = lineText.toCharArray();
                        float lineWidth = 0.0F;
                        int i = 0;

                        for (char current : lineChars) { // char in the line
                            String str = new Character(current).toString();
                            float gap = paint.measureText(str);
                            Boolean[] tag = new Boolean[3];
                            TextWrapUtils.computeBreakFlags(lineText, lineChars, lineWidth, layoutWidth, i, paint, tag, Boolean.valueOf(true));
                            if (TextWrapUtils.isNotSpace(str) && (tag[2] || lineWidth + gap > layoutWidth)) {
                                this.averageCharWidth = this.averageCharWidth > 0.0F ? (this.averageCharWidth + lineWidth / i) / 2.0F : lineWidth / i;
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
                        if (result.size() >= pageLines || baseLineY > AppConfig.contentHeight) {
                            // lineFinished is always true inside this loop, so this break never
                            // fires.
                            if (!lineFinished) {
                                break;
                            }
                            if (text.length() == 0) {
                                lineFinished = false;
                                break;
                            }
                        }
                    }

                    // A line that did not fully fit is not added to the page. Its remaining bytes
                    // are added back, so the page starts at its unused part.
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
                            this.startOffset += text.getBytes(this.charset).length;
                        } catch (UnsupportedEncodingException ex) {
                        }
                    } else {
                        result.addAll(0, cachedBlocks);
                        baseLineY = (int) ((double) baseLineY + Math.ceil((double) (lineHeight * AppConfig.paragraphSpacingRatio)));
                        ++blocksLen;
                    }
                } else {
                    break;
                }
            }

            if (result.size() != 0) {
                baseLineY = (int) (layoutTop - paint.getFontMetrics().top - lineHeight + diff);
                // Space left after the first baseline, minus paragraph gaps between the gathered
                // lines. It gives how many rows fit.
                int restBaseLineY = AppConfig.contentHeight - baseLineY - (blocksLen > 0 ? ((blocksLen - 1) * (int) Math.ceil((double) (lineHeight * AppConfig.paragraphSpacingRatio))) : 0);
                int maxLenInLine = (int) Math.ceil((double) restBaseLineY / Math.ceil(lineHeight));
                maxLenInLine = Math.min(maxLenInLine, this.pageLines);

                int i = 0;
                // Drops the extra top rows and moves startOffset past their bytes. Text from a
                // ContentBlock has no newline, so a newline byte may be left at the start.
                while (i < result.size() - maxLenInLine) {
                    try {
                        this.startOffset += (result.get(i)).getText().getBytes(this.charset).length;
                    } catch (UnsupportedEncodingException ex) {
                    }

                    ++i;
                }

                this.offset = this.startOffset;
            }
        }
    }

    @Override
    public final boolean nextPage() {
        boolean isOK = true;
        if (this.offset >= this.lastOffset) {
            isOK = false;
            // Reaching the end fixes the page count to the current page number.
            this.pageTotal = this.columnState;
            this.document.sendMessage(14);
            this.document.refresh();
        } else {
            this.pageItems = this.layoutPage();
            if (this.columnState > 0) {
                this.columnState++;
            }
        }

        return isOK;
    }

    @Override
    public final boolean previousPage() {
        boolean isOK = true;

        // At the file start there is no earlier page, so the reader is signalled and the page
        // number is pinned to 1.
        if (this.startOffset <= 0) {
            this.startOffset = 0;
            isOK = false;
            this.document.sendMessage(13);
            this.columnState = 1;
            this.document.refresh();
        } else {
            this.seekPreviousPage();
            this.pageItems = this.layoutPage();
            if (this.pageItems == null) {
                isOK = false;
            } else if (this.columnState > 1) {
                this.columnState--;
            }
        }
        return isOK;
    }
}
