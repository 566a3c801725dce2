/*
 * Holds one book's reading state (chapter, font and font size) plus bookmarks, page offsets and
 * annotations, each kept as a delimited string so the whole object fits one database row and can
 * be read back through the Cursor constructor. The set methods turn lists and maps into those
 * strings, and the get…List and get…Map methods parse them back into integers and ChapterPosition
 * objects. Every parsed position takes this object's chapterIndex. Setters given null or empty
 * input leave the stored string as it was.
 */
package com.mivaro.mobile.subook.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.core.epub.ChapterPosition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Read progress class 保存阅读进度信息和书签信息
 */
public class ReadProgress implements Serializable {

    private static final String TAG = ReadProgress.class.getSimpleName();

    // book id
    private long bookId;

    // chapter index
    private int chapterIndex;

    // The font type
    private String font;

    // The font size
    private float fontSize;

    // 书签信息，每个ChapterPosition由pageIndex-position-lineIndex组成，多个ChapterPosition由":"分隔
    private String marks = "";

    // 页码，多个页码由":"分隔
    private String pageOffsets = "";

    // 每个标注由标注文字、所在页码、所在章节位置及标注所在行数组成，每个标注间由" |&| "分隔
    private String annotations = "";

    /**
     * Constructor
     *
     * @param bookId       book id
     * @param chapterIndex chapter index
     * @param font         font type
     * @param fontSize     font size
     */
    public ReadProgress(long bookId, int chapterIndex, String font, float fontSize) {
        // The three string fields keep their empty-string defaults here, so a new progress starts
        // with no marks, offsets or annotations.
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.font = font;
        this.fontSize = fontSize;
        this.isValid();
    }

    /**
     * Constructor
     *
     * @param c cursor
     */
    public ReadProgress(Cursor c) {
        // Columns are read by position, so the query must select book id, chapter index, font,
        // font size, marks, page offsets and annotations in that order. A null or closed cursor
        // leaves every field at its default. A SQL NULL column gives a null string, which the
        // parse methods treat as empty.
        if (c != null && !c.isClosed()) {
            this.bookId = c.getLong(0);
            this.chapterIndex = c.getInt(1);
            this.font = c.getString(2);
            this.fontSize = c.getFloat(3);
            this.marks = c.getString(4);
            this.pageOffsets = c.getString(5);
            this.annotations = c.getString(6);
        }
    }

    /**
     * 设置书签列表到书签字符串
     *
     * @param markList 书签列表
     */
    public final void setMarks(List<ChapterPosition> markList) {
        if (markList != null && markList.size() > 0) {
            int num = markList.size();
            if (1 == num) {
                ChapterPosition pos = markList.get(0);
                StringBuffer marksBuffer = new StringBuffer();
                // The stored middle field is the value from PositionCodec.getMiddleField(pos.index)
                // and not pos.position. For example, page 3, converted index 120 and line 5 are
                // written as "3-120-5".
                int index = PositionCodec.getMiddleField(pos.index);
                marksBuffer.append(pos.pageIndex).append("-").append(index).
                        append("-").append(pos.lineIndex);
                this.marks = marksBuffer.toString();
            } else {
                StringBuffer marksBuffer = new StringBuffer();
                int i = 0;
                // Every mark but the last gets a trailing ':'. After the loop i equals num - 1, so
                // the last mark is appended without one.
                for (i = 0; i < num - 1; i++) {
                    ChapterPosition pos = markList.get(i);
                    int index = PositionCodec.getMiddleField(pos.index);
                    marksBuffer.append(pos.pageIndex).append("-").append(index).
                            append("-").append(pos.lineIndex).append(":");
                }
                ChapterPosition pos = markList.get(i);
                int index = PositionCodec.getMiddleField(pos.index);
                marksBuffer.append(pos.pageIndex).append("-").append(index).
                        append("-").append(pos.lineIndex);
                this.marks = marksBuffer.toString();
            }
        }
    }

    /**
     * 设置标注map到标注字符串
     *
     * @param annotationMap 标注map
     */
    public final void setAnnotations(ConcurrentHashMap<String, ChapterPosition> annotationMap) {
        // A null or empty map leaves annotations unchanged. Unlike marks, the raw position is
        // stored here. Every entry, the last included, ends with " |&| ", as in "note |;| 2 |;| 15
        // |;| 3 |&| ". Entry order follows the map's key iteration and is not fixed.
        if (annotationMap != null && annotationMap.size() > 0) {
            Set<String> keys = annotationMap.keySet();
            StringBuffer annotationBuffer = new StringBuffer();
            for (String content : keys) {
                ChapterPosition pos = annotationMap.get(content);
                // A key removed by another thread after the key set was taken makes get return
                // null, so such entries are skipped.
                if (pos != null) {
                    annotationBuffer.append(content).append(" |;| ").append(pos.pageIndex).
                            append(" |;| ").append(pos.position).append(" |;| ").append(pos.lineIndex)
                            .append(" |&| ");
                }
            }

            this.annotations = annotationBuffer.toString();
        }
    }

    /**
     * Is valid or not
     *
     * @return if valid or not
     */
    public final boolean isValid() {
        // Valid means a non-negative book id and chapter index, a non-empty font and a font size
        // not below zero. Because the test is written as !(fontSize < 0), NaN also passes.
        boolean ret = bookId >= 0 && chapterIndex >= 0 && !(fontSize < 0)
                && !TextUtils.isEmpty(font);
        if (!ret) {
            StringBuilder sb = new StringBuilder();
            sb.append("bookId=").append(this.bookId).append(" chapterIndex=")
                    .append(this.chapterIndex).append(" font=").append(this.font)
                    .append(" fontSize=").append(this.fontSize);
        }
        return ret;
    }

    /**
     * Get the book id
     *
     * @return The book id
     */
    public final long getBookId() {
        return this.bookId;
    }

    /**
     * 设置页码列表到页码字符串
     *
     * @param pageList 页码列表
     */
    public final void setPageOffsets(List<Integer> pageList) {
        // Null or empty input leaves pageOffsets unchanged. Otherwise the pages are joined by ':',
        // so [4, 9, 13] becomes "4:9:13", and a single page is stored with no separator.
        if (pageList != null && pageList.size() > 0) {
            int num = pageList.size();
            if (1 == num) {
                this.pageOffsets = String.valueOf(pageList.get(0));
            } else {
                this.pageOffsets = "";
                int i = 0;
                for (i = 0; i < num - 1; i++) {
                    this.pageOffsets += (String.valueOf(pageList.get(i)) + ":");
                }
                this.pageOffsets += String.valueOf(pageList.get(i));
            }
        }
    }

    /**
     * Get the chapter index
     *
     * @return The chapter index
     */
    public final int getChapterIndex() {
        return this.chapterIndex;
    }

    /**
     * Get the font size
     *
     * @return The font size
     */
    public final float getFontSize() {
        return this.fontSize;
    }

    /**
     * Get marks
     *
     * @return marks
     */
    public final String getMarks() {
        return this.marks;
    }

    /**
     * Get the font style
     *
     * @return The font style
     */
    public final String getFont() {
        return this.font;
    }

    /**
     * Get annotations
     *
     * @return annotations
     */
    public final String getAnnotations() {
        return this.annotations;
    }

    /**
     * 转化书签字符串到书签列表
     *
     * @return 书签列表
     */
    public final List<ChapterPosition> getMarkList() {
        List<ChapterPosition> posList = new ArrayList<ChapterPosition>();

        // Each ':'-separated item is split on '-' and needs at least three parts; any extra parts
        // are ignored. The middle number goes into the position argument as stored. A non-numeric
        // part makes Integer.valueOf throw out of this method.
        if (!TextUtils.isEmpty(this.marks)) {
            String[] originItems = this.marks.split(":");
            for (int i = 0; i < originItems.length; i++) {
                String temp = originItems[i];
                String[] items = temp.split("-");
                if (items.length > 2) {
                    int pageIndex = Integer.valueOf(items[0]);
                    int position = Integer.valueOf(items[1]);
                    int lineIndex = Integer.valueOf(items[2]);
                    if (pageIndex >= 0 && position >= 0 && lineIndex >= 0) {
                        posList.add(new ChapterPosition(this.chapterIndex, pageIndex, position,
                                lineIndex));
                    }
                }
            }
        }

        return posList;
    }

    /**
     * Get page offsets
     *
     * @return pageOffsets
     */
    public final String getPageOffsets() {
        return this.pageOffsets;
    }

    /**
     * 转化页码字符串到页码列表
     *
     * @return 页码列表
     */
    public final List<Integer> getPageOffsetList() {
        List<Integer> list = new ArrayList<Integer>();

        if (!TextUtils.isEmpty(pageOffsets)) {
            String[] tempStrArray = pageOffsets.split(":");
            for (int i = 0; i < tempStrArray.length; i++) {
                // A non-numeric entry makes Integer.valueOf throw out of this method. Negative
                // pages are skipped, so "4:-1:13" yields [4, 13].
                int page = Integer.valueOf(tempStrArray[i]);
                if (page >= 0) {
                    list.add(page);
                }
            }
        }

        return list;
    }

    /**
     * 获取标注map
     *
     * @return 标注map
     */
    public final ConcurrentHashMap<String, ChapterPosition> getAnnotationMap() {
        ConcurrentHashMap<String, ChapterPosition> annotationMap
                = new ConcurrentHashMap<String, ChapterPosition>();

        if (!TextUtils.isEmpty(this.annotations)) {
            // The '|' characters are escaped because split takes a regular expression. Since split
            // drops trailing empty strings, the separator that ends the last entry adds no empty
            // item.
            String[] originItems = this.annotations.split(" \\|&\\| ");
            for (int i = 0; i < originItems.length; i++) {
                String temp = originItems[i];
                String[] items = temp.split(" \\|;\\| ");
                // Entries with fewer than four parts, an empty text or any negative number are
                // skipped. If a text appears twice, put keeps its last position.
                if (items.length > 3) {
                    String content = items[0];
                    int pageIndex = Integer.valueOf(items[1]);
                    int position = Integer.valueOf(items[2]);
                    int lineIndex = Integer.valueOf(items[3]);
                    if (!TextUtils.isEmpty(content) && pageIndex >= 0 && position >= 0
                            && lineIndex >= 0) {
                        annotationMap.put(content, new ChapterPosition(this.chapterIndex, pageIndex,
                                position, lineIndex));
                    }
                }
            }
        }

        return annotationMap;
    }
}
