/*
 * Parses one page of a book's chapter list into ChapterInfo objects together with the total page
 * count. Both chapterList and pageCount are required, and a missing one aborts construction with
 * the original JSONException.
 */
package com.mivaro.mobile.subook.book;

import com.mivaro.mobile.subook.model.reader.ChapterInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节列表
 * 
 */
public final class ChapterList implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    /**
     * A successful parse always replaces this initial 1 with the pageCount value.
     */
    private int pageCount = 1;

    /**
     * 初始化章节列表
     * 
     * @param json JSONObject对象
     */
    public ChapterList(final JSONObject json) {
        try {
            // chapterList is read before pageCount. If either is missing or mistyped, a
            // JSONException passes through sneakyThrow.
            JSONArray jsonArray = json.getJSONArray("chapterList");

            pageCount = json.getInt("pageCount");

            int count = jsonArray.length();
            for (int i = 0; i < count; ++i) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to ChapterInfo as is.
                chapters.add(new ChapterInfo(jsonArray.optJSONObject(i)));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** 获取章节信息 */
    public ArrayList<ChapterInfo> getChapters() {
        return chapters;
    }

    /** 获取页面数 */
    public int getPageCount() {
        return pageCount;
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
