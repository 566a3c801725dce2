/*
 * Holds a short record of a book together with its comment count, read once from a JSON object and
 * then exposed read-only through getters.
 */
package com.mivaro.mobile.subook.comment;

import java.io.Serializable;

import org.json.JSONObject;

public final class BookSummary implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private long bookId;
    private String title;
    private String cover;
    private String author;
    private int commentCount;

    // - Constructor
    public BookSummary(final JSONObject json)
    {
        // Every field uses an opt getter, so absent keys give 0 for numbers and an empty string
        // for text, never an exception.
        bookId = json.optLong("bookId");
        title = json.optString("title");
        cover = json.optString("cover");
        author = json.optString("author");
        commentCount = json.optInt("commentCount");
    }

    // - Getters
    public final long getBookId()
    {
        return bookId;
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final String getCover()
    {
        return cover;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final int getCommentCount()
    {
        return commentCount;
    }
}
