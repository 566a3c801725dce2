/*
 * Records reading progress for a book: a page key, an end time, a read time and a book name. The
 * empty constructor sets both times to -1 and both strings to empty. The JSON constructor reads
 * the page key from "kp" and the end time from "endTimestamp", and keeps read time at -1 and the
 * book name empty.
 */
package com.mivaro.mobile.subook.model.reader;

import java.io.Serializable;

import org.json.JSONObject;

public final class ReadProgress implements Serializable {

    private static final long serialVersionUID = 1L;
    private long readTime;
    private String pageKey;
    private long endTime;
    private String bookName;

    public ReadProgress() {
        readTime = -1;
        bookName = "";
        pageKey = "";
        endTime = -1;
    }

    public ReadProgress(JSONObject json) {
        readTime = -1;
        bookName = "";
        pageKey = json.optString("kp");
        // optLong gives 0 when the key is missing or not a number, so a parsed object can hold 0
        // here where the empty constructor uses -1.
        endTime = json.optLong("endTimestamp");
    }

    public final long getReadTime() {
        return readTime;
    }

    public final void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final String getBookName() {
        return bookName;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public final String getPageKey() {
        return pageKey;
    }

    public final long getEndTime() {
        return endTime;
    }

}
