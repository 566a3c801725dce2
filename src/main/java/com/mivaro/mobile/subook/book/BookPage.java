/*
 * Builds one page of books from a JSON response: it reads the page count and turns each array
 * entry into a Book with id, title, author and summary. The metBooks flag picks the response
 * shape: either the books array keyed by partNumber and name, or the bookList array keyed by
 * bookId and title. Any failure is rethrown unchanged through sneakyThrow.
 */
package com.mivaro.mobile.subook.book;

import com.mivaro.mobile.subook.model.Book;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 书籍分页。
 */
public final class BookPage implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private ArrayList< Book > books            = new ArrayList< Book >();
    private int pageCount                      = 1;

    // - Constructor
    public BookPage(final JSONObject json, final boolean metBooks)
    {
        try
        {
            // When the chosen key is missing, optJSONArray returns null, so the loop below throws
            // and no page is built.
            final JSONArray booksArray = metBooks ? json.optJSONArray("books") :
                json.optJSONArray("bookList");
            // pageCount must be present and read as an integer string such as "3".
            pageCount = Integer.parseInt(json.getString("pageCount"));
            
            Book book;
            JSONObject bookJson;
            for (int i = 0, length = booksArray.length(); i < length; ++i)
            {
                book = new Book();
                bookJson = booksArray.optJSONObject(i);
                // If an entry is not an object, bookJson is null and the constructor throws;
                // missing keys only give 0 or an empty string.
                book.setBookId(metBooks ? bookJson.optLong("partNumber") : bookJson.optLong("bookId"));
                book.setTitle(metBooks ? bookJson.optString("name") : bookJson.optString("title"));
                book.setAuthor(bookJson.optString("author"));
                book.setSummary(bookJson.optString("bookIntro"));
                books.add(book);
            }
        }
        catch(final Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    // - Getters
    public final int getPageCount()
    {
        return pageCount;
    }

    public final ArrayList< Book > getBooks()
    {
        return books;
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static < T extends Throwable > RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // Erasure makes this cast unchecked, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
