package com.mivaro.mobile.subook.core.loader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.subook.activity.readpage.BookOverActivity;
import com.mivaro.mobile.subook.activity.readpage.PageActivity;
import com.mivaro.mobile.subook.activity.readpage.YifenRegistActivity;
import com.mivaro.mobile.subook.core.ContentBlock;
import com.mivaro.mobile.subook.core.epub.BookInfo;
import com.mivaro.mobile.subook.core.epub.BoxBackgroundPainter;
import com.mivaro.mobile.subook.core.epub.Chapter;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;
import com.mivaro.mobile.subook.core.epub.EpubBook;
import com.mivaro.mobile.subook.core.epub.PageListener;
import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.ReadType;
import com.mivaro.mobile.subook.model.ShelfBook;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipException;

/**
 * This is the ebook reading engine which encapsulate parsing and displaying
 * operations. It parses epub book to fill the structure automatically. The book
 * content is supplied by paged format.
 */
public class EpubReader extends BasePager implements PageListener {

    public boolean opened = false;
    protected EpubBook epubParser;
    protected long savedPosition;
    protected File bookFile;
    protected int pageIndex;

    protected List<Chapter> chapters;
    private boolean opening = false;

    /**
     * The cover URL is pointed at the local file path, and the saved read position is kept as the
     * session id passed on in startSession.
     */
    public EpubReader(ShelfBook bookRecord, Context context) {
        super(bookRecord, context);
        bookRecord.getBook().setCoverUrl(bookRecord.getBook().getLocalPath());
        savedPosition = bookRecord.getReadPos();
        charset = "UTF-8";
        ready = true;
    }

    /**
     * Checks that the file exists and ends in ".epub", then parses it and fills the chapter list.
     * Any failure reports status 8 and returns false; it never throws.
     */
    private boolean loadBook() {
        bookFile = new File(bookRecord.getBook().getLocalPath());
        if (!bookFile.exists()) {
            document.onPageChanged(12);
            return false;
        }
        if (!bookRecord.getBook().getLocalPath().endsWith(".epub")) {
            document.onPageChanged(16);
            return false;
        }
        try {
            epubParser = new EpubBook(bookFile);
            epubParser.setBookInfo(bookRecord);
            BookInfo bookInfo = epubParser.getOpfPackage();
            chapters = bookInfo.getChapters();
            if (chapters == null) {
                document.onPageChanged(8);
                return false;
            }
            if (!TextUtils.isEmpty(bookInfo.getTitle())) {
                bookRecord.getBook().setTitle(bookInfo.getTitle());
            }
            // restorePosition needs epubParser and chapterCount set first, so it must stay after
            // the parse.
            chapterCount = chapters.size();
            if (changed) {
                restorePosition();
            }
            // Clamps a saved index that no longer fits the parsed book, e.g. index 12 with 10
            // chapters becomes 9.
            if (chapterIndex >= chapterCount) {
                chapterIndex = chapterCount - 1;
            }
            return true;
        } catch (ZipException e) {
            document.onPageChanged(8);
        } catch (IOException e) {
            document.onPageChanged(8);
        } catch (Exception e) {
            document.onPageChanged(8);
        }
        return false;
    }

    public static void startParse(Book book, File file) {
        book.setCoverUrl(book.getLocalPath());
        Thread bookParser = new BookParseThread(file);
        bookParser.start();
    }

    /**
     * Two hrefs name the same chapter when they match after dropping any "#fragment", e.g.
     * "c1.html#p3" and "c1.html". Null or empty input, or an href that is only a fragment, never
     * matches.
     */
    public static boolean isSameChapter(String href1, String href2) {
        if (!TextUtils.isEmpty(href1) && !TextUtils.isEmpty(href2)) {
            if (href1.contains("#")) {
                href1 = href1.substring(0, href1.indexOf("#"));
            }
            if (href2.contains("#")) {
                href2 = href2.substring(0, href2.indexOf("#"));
            }
            if (!TextUtils.isEmpty(href1) && href1.equals(href2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getCurrentOffset() {
        if (epubParser != null) {
            return epubParser.getCurrentOffset();
        }
        return -1L;
    }

    @Override
    public final long getTotalLength() {
        // Unlike getCurrentOffset this has no null check, so it is only valid once the book has
        // been parsed.
        return epubParser.getCurrentEnd();
    }

    @Override
    public final void close() {
        if (chapters != null) {
            chapters.clear();
        }
        if (epubParser != null)
            epubParser.close();
        super.close();
    }

    @Override
    public final void reload() {
        // The parser is closed and the counters reset before a new OpenBookThread re-runs the
        // session and preload.
        epubParser.pause();
        resetCounters();
        Thread openThread = new OpenBookThread(this);
        openThread.start();
    }

    /**
     * Maps chapterIndex, read as a section index, onto the chapter list by the section's href
     * without its fragment. The read position becomes that anchor's offset, or 0 when no anchor is
     * stored. If no chapter matches, nothing changes.
     */
    protected final void restorePosition() {
        if (epubParser == null) {
            return;
        }
        BookInfo bookInfo = epubParser.getOpfPackage();
        if (chapterIndex >= bookInfo.getSections().size()) {
            return;
        }
        String href = bookInfo.getSections().get(chapterIndex).getValue();
        if (href.contains("#")) {
            href = href.substring(0, href.indexOf("#"));
        }
        List<Chapter> chapters = bookInfo.getChapters();
        for (Chapter chapter : chapters) {
            if (chapter.getValue().equals(href)) {
                chapterIndex = chapters.indexOf(chapter);
                ChapterPosition savedAnchor = epubParser.getAnchorMap().get(href);
                if (savedAnchor != null) {
                    bookRecord.setReadPos(savedAnchor.index);
                } else {
                    bookRecord.setReadPos(0L);
                }
                return;
            }
        }
    }

    /**
     * The saved offset doubles as the session id, and this reader receives onPageReady callbacks.
     */
    public final void startSession() {
        epubParser.setSessionId(savedPosition);
        epubParser.setPageListener(this);
        saveReadingPosition();
    }

    /**
     * Gets reference to book parser.
     *
     * @return the parser;
     */
    public final EpubBook getEpubBook() {
        return epubParser;
    }

    /**
     * Invalidates global status.
     */
    public final void resetCounters() {
        currentPage = 0;
        totalPages = 0;
    }

    @Override
    public final ContentBlock getPage(int currentChapter, int currentPage) {
        return epubParser.getPage(currentChapter, currentPage);
    }

    /**
     * Picks the section whose anchor lies at or beyond the current blocks's end, or at 0, and is not
     * followed in the same file by an anchor before the current offset. When the last section's
     * anchor sits before the blocks end in a chapter not behind the current one, the last section is
     * used directly.
     */
    @Override
    public final String getChapterTitle(ShelfBook book) {
        if (epubParser == null) {
            return "";
        }

        int chapter = chapterIndex;
        List<Chapter> sourceChapters = epubParser.getOpfPackage().getSections();
        int chapterCount = sourceChapters.size();
        ChapterPosition lastPosition = epubParser.getAnchorMap().get(sourceChapters.get(chapterCount - 1).getValue());
        if(lastPosition == null
                || lastPosition.chapterIndex < chapterIndex
                || lastPosition.index >= getTotalLength()
                || lastPosition.index == 0) {
            for (int i = 0; i < chapterCount; i++) {
                ChapterPosition anchor = epubParser.getAnchorMap().get(sourceChapters.get(i).getValue());
                ChapterPosition nextAnchor = null;
                if ((i + 1) < chapterCount
                        && isSameChapter(sourceChapters.get(i).getValue(), sourceChapters.get(i + 1).getValue())) {
                    nextAnchor = epubParser.getAnchorMap().get(sourceChapters.get(i + 1).getValue());
                }
                if (anchor != null) {
                    if ( anchor.chapterIndex >= chapterIndex
                            && (anchor.index >= getTotalLength() || anchor.index == 0)
                            && (nextAnchor == null || nextAnchor.index > getCurrentOffset())) {
                        // Found out the subsection that positioned at current
                        // blocks's bottom.
                        chapter = i;
                        break;
                    }
                }
            }
        } else {
            chapter = chapterCount - 1;
        }
        // Keeps the index inside the section list before it is read.
        if (chapter > sourceChapters.size() - 1)
            chapter = sourceChapters.size() - 1;
        String title = sourceChapters.get(chapter).getName();
        if (title != null)
            title = title.trim();
        return title;
    }

    @Override
    public final void onPageReady(int index) {
        pageIndex = index;

        document.onRefresh();
        document.onLoadEnd();
    }

    /**
     * Opens the anchor asynchronously. The blocks index arrives later through onPageReady.
     */
    @Override
    public final void jumpToPosition(ChapterPosition anchor) {
        chapterIndex = anchor.chapterIndex;
        epubParser.setPageListener(this);
        epubParser.openAnchor(anchor);
    }

    /**
     * Unlike jumpToPosition, the blocks index is looked up at once from the anchor's offset.
     * currentPage 0 makes getPageCounts recompute it.
     */
    @Override
    public final void jumpToPositionSmooth(ChapterPosition anchor,
            boolean retainPages) {
        chapterIndex = anchor.chapterIndex;
        currentPage = 0;
        epubParser.openAnchorAndReload(anchor, retainPages);
        pageIndex = epubParser.findPageIndex(anchor.index);
    }

    @Override
    public final void setScrollProgress(final float progress) {
        // Nothing to be done, yet.
    }

    @Override
    public void open() {
        // Once a load has succeeded, later calls skip loadBook and start a new open thread.
        if (opening || loadBook()) {
            opening = true;
            new OpenBookThread(this).start();
        }
    }

    /**
     * Turns a book-wide blocks number into a chapter and an in-chapter blocks by adding up chapter
     * blocks counts. With pages 5 and 4, index 7 gives chapter 1 with pn 5, so pageIndex is 7-5-1=1.
     * Indexes below 2 go to the first blocks.
     */
    @Override
    public final boolean seekToPage(int index) {
        if (opened) {
            // Locates the chapter and the blocks inside it for the given
            // blocks number of the whole book.
            int pn = 0;
            if (index >= 2) {
                int p = index;
                int ch = 0;
                while (ch < chapterCount) {
                    pn += epubParser.getPageCount(ch);
                    if (pn < p) {
                        ch++;
                        continue;
                    } else if (pn > p) {
                        // Doesn't equal the last blocks, then back to the first
                        // blocks in this chapter.
                        pn -= epubParser.getPageCount(ch);
                    }
                    break;
                }
                // An index equal to the running total is the last blocks of that chapter.
                if (index == pn) {
                    // Reach the end of chapter.
                    pageIndex = epubParser.getPageCount(ch) - 1;
                } else {
                    pageIndex = index - pn - 1;
                }

                chapterIndex = ch;
                if (chapterIndex >= chapterCount) {
                    chapterIndex = chapterCount - 1;
                }
            } else {
                chapterIndex = 0;
                pageIndex = 0;
            }

            saveReadingPosition();
            blocks = openPage2();
            boxes = epubParser.getChapterList();
            currentPage = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean saveReadingPosition() {
        // Reopens the current chapter at offset 0. Callers set chapterIndex first and pageIndex
        // after.
        ChapterPosition syncAnchor = new ChapterPosition(chapterIndex, 0L);
        epubParser.openAnchorAndReload(syncAnchor, false);
        return true;
    }

    @Override
    protected final List<ContentBlock> openPage2() {
        // The blocks indexer is rebuilt from every laid-out blocks each time a blocks opens, and
        // progress is updated.
        List<ContentBlock> contents = epubParser.getPagesOfChapter(pageIndex);
        savedPosition = getCurrentOffset();
        textLayer.clearItems();
        textLayer.addAllItems(epubParser.getPages());
        loadDigests();
        return contents;
    }

    @Override
    protected final List<BoxBackgroundPainter> getNavigationItems() {
        return epubParser.getChapterList();
    }

    @Override
    public boolean nextPage() {
        boolean rc = true;
        // currentPage is only advanced while it is known and below the total. 0 means "recompute".
        if (currentPage > 0 && currentPage < totalPages) {
            currentPage++;
        }
        pageIndex++;
        int pageCount = epubParser.getPageCount(chapterIndex);
        // Past the last blocks of the last chapter. A local read shows the end-of-book screen unless
        // the user id is "local", and other read types go to the registration screen for result
        // 1024. pageIndex then steps back onto the last blocks.
        if (pageIndex >= pageCount && chapterIndex >= chapterCount - 1) {
            rc = false;
            currentPage = totalPages;
            if( bookRecord.getReadTypeCode()==ReadType.LOCAL.code){               
                document.onPageChanged(14);
	            if(!bookRecord.getUserId().equals("local")){	
	                saveProgress();
	            	Intent intent = new Intent(context,BookOverActivity.class);
	    			intent.putExtra("subook", bookRecord);
	    			if(context instanceof PageActivity){
	                	((PageActivity) context).startActivity(intent);
	                	((PageActivity) context).finish();
	    			}
	            }
            }else{
            	saveProgress();
                Intent intent = new Intent(context,YifenRegistActivity.class);
                intent.putExtra("bookTitle", bookRecord.getBook().getTitle());
                intent.putExtra("bookshelf", bookRecord);
                if(context instanceof PageActivity){
                	((PageActivity) context).startActivityForResult(intent, 1024);
                }
            }
            pageIndex--;
        } else {
            // Running off a chapter moves to blocks 0 of the next one.
            if (pageIndex >= pageCount && chapterIndex < chapterCount - 1) {
                chapterIndex++;
                saveReadingPosition();
                pageIndex = 0;
            }

            blocks = openPage2();
            boxes = epubParser.getChapterList();
        }
        return rc;
    }

    @Override
    public final boolean prevPage() {
        boolean rc = true;
        if (currentPage > 1) {
            currentPage--;
        }
        pageIndex--;
        // Before the first blocks, the position stays on blocks 1 and status 13 is reported.
        if (pageIndex < 0 && chapterIndex == 0) {
            pageIndex = 0;
            currentPage = 1;
            document.onPageChanged(13);
            rc = false;
        } else {
            // Stepping back out of a chapter lands on the previous chapter's last blocks.
            if (pageIndex < 0 && chapterIndex > 0) {
                chapterIndex--;
                saveReadingPosition();
                pageIndex = epubParser.getPageCount(chapterIndex) - 1;
            }
            blocks = openPage2();
            boxes = epubParser.getChapterList();
        }
        return rc;
    }

    @Override
    public final float getProgress() {
        int[] pageCounts = getPageCounts();
        if (pageCounts != null) {
            // getPageCounts returns the clamped total and current values, which are divided here.
            return (float)((pageCounts[1] * 1.0) / pageCounts[0]);
        }
        return bookRecord.getReadPercent() / 100f;
    }

    /**
     * Returns {total, current}, both at least 1, and the total is raised to current if it is
     * smaller. Null until the book is opened.
     */
    @Override
    public final int[] getPageCounts() {
        if (!opened) {
            return null;
        }
        int[] pageCounts = new int[2];
        /*
         * Computes the total blocks count lazily.
         */
        if (totalPages <= 0) {
            totalPages = epubParser.getTotalPageCount();
        }
        /*
         * Computes the current blocks number from the blocks counts of the previous chapters.
         */
        if (currentPage <= 0) {
            int chapters = 0;
            for (int i = 0; i < chapterIndex; i++) {
                chapters += epubParser.getPageCount(i);
            }
            // The blocks number is 1-based: pages of earlier chapters plus pageIndex plus 1.
            currentPage = pageIndex + chapters + 1;
        }
        pageCounts[0] = Math.max(1, totalPages);
        pageCounts[1] = Math.max(1, currentPage);
        if (pageCounts[1] > pageCounts[0]) {
            pageCounts[0] = pageCounts[1];
        }
        return pageCounts;
    }

    @Override
    public final int[] getPageState() {
        return new int[] {pageIndex, epubParser.getPageCount(chapterIndex)};
    }

}
