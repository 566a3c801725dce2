/*
 * Represents one saved book entry: a record id, book id, title, cover, author, creation time and
 * detail-page URL. It is built either empty and filled through setters, or from a JSON object
 * whose keys differ from the field names: "id" fills collectId, "title" fills bookName, "cover"
 * fills bookCover, "createDttm" fills createTime and "v4BookUrl" fills bookDetailUrl. A missing
 * key leaves its field at 0 or null. A value that can't be converted stops parsing there and is
 * passed to the exception reporter, so the object is still returned with the later fields unset.
 */
package com.mivaro.mobile.subook.model2;

import com.mivaro.mobile.subook.utils.LayoutStatsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollectBook {

    /**
     * A long read from the JSON key "id"; it stays 0 when that key is absent.
     */
    private long collectId;
    private String bookId;
    private String bookName;
    private String bookCover;
    private String author;
    private String createTime;
    private String bookDetailUrl;

    public CollectBook() {
    }

    public CollectBook(JSONObject jsonObject) {
        try {
            if (jsonObject.has("id")) {
                collectId = jsonObject.getLong("id");
            }
            if (jsonObject.has("bookId")) {
                bookId = jsonObject.getString("bookId");
            }
            if (jsonObject.has("title")) {
                bookName = jsonObject.getString("title");
            }
            if (jsonObject.has("cover")) {
                bookCover = jsonObject.getString("cover");
            }
            if (jsonObject.has("author")) {
                author = jsonObject.getString("author");
            }
            if (jsonObject.has("createDttm")) {
                createTime = jsonObject.getString("createDttm");
            }
            if (jsonObject.has("v4BookUrl")) {
                bookDetailUrl = jsonObject.getString("v4BookUrl");
            }
        } catch (JSONException e) {
            // The three string arguments name the context, the class and the constructor for the
            // report. The exception is not rethrown, so the caller gets a partly filled object.
            LayoutStatsUtils.reportException("收藏信息", "CollectBook", "CollectBook(JSONObject jsonObject)", e);
        }
    }

    public final long getCollectId() {
        return collectId;
    }

    public final void setCollectId(long id) {
        this.collectId = id;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public final String getBookId() {
        return bookId;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final String getBookName() {
        return bookName;
    }

    public final void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public final String getBookCover() {
        return bookCover;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final void setBookDetailUrl(String bookDetailUrl) {
        this.bookDetailUrl = bookDetailUrl;
    }

    public final String getBookDetailUrl() {
        return bookDetailUrl;
    }

    /**
     * Prints all seven fields as name=value; a null field prints as "null".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CollectBook [id=");
        builder.append(collectId);
        builder.append(", bookId=");
        builder.append(bookId);
        builder.append(", bookName=");
        builder.append(bookName);
        builder.append(", bookCover=");
        builder.append(bookCover);
        builder.append(", author=");
        builder.append(author);
        builder.append(", createTime=");
        builder.append(createTime);
        builder.append(", bookDetailUrl=");
        builder.append(bookDetailUrl);
        builder.append("]");
        return builder.toString();
    }

}
