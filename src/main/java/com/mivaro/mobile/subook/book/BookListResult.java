/*
 * Parses a book listing response into Book objects, CategoryRef entries and the total record
 * count. Each book is filled from five required keys through Book's setters. A book missing any of
 * those keys is skipped without stopping the rest. A missing books, goodsCount or categoryList
 * key, or a bad category entry, aborts the constructor with the original exception.
 */
package com.mivaro.mobile.subook.book;

import com.mivaro.mobile.subook.model.Book;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书籍列表类
 * 
 */
public final class BookListResult implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private ArrayList<Book> books = new ArrayList<Book>();
    private ArrayList<CategoryRef> categories = new ArrayList<CategoryRef>();
    /**
     * Holds the total reported by the server. It can differ from the size of books when entries
     * are skipped.
     */
    private int goodsCount = 0;// 返回记录总数

    /**
     * 初始构造
     * 
     * @param obj 网络数据对象
     */
    public BookListResult(final JSONObject obj) {

        try {
            // books is read before goodsCount. If either is missing, a JSONException reaches
            // sneakyThrow.
            JSONArray jsonArray = obj.getJSONArray("books");
            goodsCount = obj.getInt("goodsCount");
            int len = jsonArray.length();

            for (int i = 0; i < len; ++i) {
                Book bookItem = new Book();
                // This inner catch limits a JSONException to the current entry, so the loop
                // continues with the next book.
                try {
                    JSONObject jo = jsonArray.getJSONObject(i);

                    bookItem.setBookId(jo.getLong("bookId"));
                    bookItem.setTitle(jo.getString("title"));
                    bookItem.setAuthor(jo.getString("author"));
                    bookItem.setCoverUrl(jo.getString("cover"));
                    bookItem.setSummary(jo.getString("bookIntro"));
                    // add comes last, so an entry missing any key never reaches the list.
                    books.add(bookItem);
                } catch (JSONException e) {
                    e.toString();
                }
            }

            JSONArray categoryArray = obj.getJSONArray("categoryList");
            int categories_len = categoryArray.length();

            for (int j = 0; j < categories_len; ++j) {
                JSONObject categoryItem = categoryArray.getJSONObject(j);
                // Each CategoryRef keeps this result as its owner, and the reference is passed
                // before this constructor has finished.
                categories.add(new CategoryRef(this, categoryItem));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** 获取分类列表 */
    public ArrayList<CategoryRef> getCategories() {
        return categories;
    }

    /** 获取总数 */
    public int getGoodsCount() {
        return goodsCount;
    }

    /** 获取书籍列表 */
    public ArrayList<Book> getBooks() {
        return books;
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
