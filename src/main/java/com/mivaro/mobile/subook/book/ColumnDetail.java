/*
 * Parses a book-store column from the columnBooks object of a JSON response: its intro image,
 * intro text, name, page count and book list. The header fields and the list are required, so a
 * missing one aborts construction with the original exception. A single book entry that lacks a
 * field is dropped instead, and the loop moves on to the next entry.
 */
package com.mivaro.mobile.subook.book;

import com.mivaro.mobile.subook.model.Book;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Represents details of a column in book store.
 */
public final class ColumnDetail implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private int pageCount                      = 1;
    private String introImg;
    private String introContent;
    private String colName;
    private ArrayList< Book > books            = new ArrayList< Book >();

    // - Constructor
    public ColumnDetail(final JSONObject json)
    {
        try
        {
            // Book List
            final JSONObject columnBooks = json.getJSONObject("columnBooks");
            introImg = columnBooks.getString("introImg");
            // getInt accepts a number or a numeric string; a missing or non-numeric value throws.
            pageCount = columnBooks.getInt("pageCount");
            introContent = columnBooks.getString("introContent");
            colName = columnBooks.getString("colName");
            
            final JSONArray booksArray = columnBooks.getJSONArray("bookList");
            Book book;
            JSONObject bookJson;
            for (int i = 0, length = booksArray.length(); i < length; ++i)
            {
                // A fresh Book is made for each entry and is only added once all five fields have
                // been read. For example, with three entries where the second has no cover, the
                // list ends with two books.
                book = new Book();
                try
                {
                    bookJson = booksArray.getJSONObject(i);
                    book.setBookId(bookJson.getLong("bookId"));
                    book.setTitle(bookJson.getString("title"));
                    book.setAuthor(bookJson.getString("author"));
                    book.setCoverUrl(bookJson.getString("cover"));
                    book.setSummary(bookJson.getString("intro"));
                    books.add(book);
                }
                catch (final JSONException e)
                {
                    e.toString();
                }
            }
        }
        catch(final Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // - Methods
    public final int getPageCount()
    {
        return pageCount;
    }

    public final String getIntroImg()
    {
        return introImg;
    }

    public final String getIntroContent()
    {
        return introContent;
    }

    public final String getColName()
    {
        return colName;
    }

    public final ArrayList< Book > getBooks()
    {
        return books;
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static < T extends Throwable > RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The RuntimeException return type is never produced. It only lets callers write throw
        // sneakyThrow(t), so the compiler sees that path end.
        throw (T) thrown;
    }
}
