/*
 * Builds a serializable book summary from JSON and keeps every value, including the excerpt count,
 * as a string. Each key is read only when present. A value that can't be read is not caught here;
 * the JSONException goes to the caller, so no half-built object is returned. The update time comes
 * from the "updateDttm" key.
 */
package com.mivaro.mobile.subook.model2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookInfo implements Serializable {

    private String bookId;
    private String bookTitle;
    private String cover;
    private String author;
    private String updateTime;
    private String excerptCount;

    public BookInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("bookId")) {
            bookId = jsonObject.getString("bookId");
        }
        if (jsonObject.has("bookTitle")) {
            bookTitle = jsonObject.getString("bookTitle");
        }
        if (jsonObject.has("cover")) {
            cover = jsonObject.getString("cover");
        }
        if (jsonObject.has("author")) {
            author = jsonObject.getString("author");
        }
        if (jsonObject.has("updateDttm")) {
            updateTime = jsonObject.getString("updateDttm");
        }
        if (jsonObject.has("excerptCount")) {
            excerptCount = jsonObject.getString("excerptCount");
        }
    }

    public final String getBookId() {
        return bookId;
    }

    /**
     * The only setter, so the excerpt count is the one field a caller can change after parsing.
     */
    public final void setExcerptCount(String excerptCount) {
        this.excerptCount = excerptCount;
    }

    public final String getBookTitle() {
        return bookTitle;
    }

    public final String getCover() {
        return cover;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

    public final String getExcerptCount() {
        return excerptCount;
    }

}
