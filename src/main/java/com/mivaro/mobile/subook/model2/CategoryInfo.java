package com.mivaro.mobile.subook.model2;

import com.mivaro.mobile.subook.model.Book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅分类: one subscription category of a SubListGroup, with its first books.
 */
public final class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 所在的分类组 */
    private SubListGroup group;
    /** 分类编码, sent as "code" when subscribing */
    private int code;
    /** 分类名称 */
    private String categName;
    /** 分类标签 */
    private String categLabel;
    /** 1 when subscribed, else 0 */
    private int subscribed;
    /** 分类下的图书 */
    private List<Book> bookList = new ArrayList<Book>();

    /**
     * Missing keys give 0 and empty strings; a bad book element throws.
     */
    public CategoryInfo(SubListGroup group, JSONObject json) throws org.json.JSONException {
        this.group = group;
        this.code = json.optInt("code");
        this.categName = json.optString("categName");
        this.categLabel = json.optString("categLabel");
        this.subscribed = json.optInt("subscribed");
        JSONArray books = json.optJSONArray("bookList");
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                bookList.add(new Book(books.getJSONObject(i)));
            }
        }
    }

    public int getCode() {
        return code;
    }

    public String getCategName() {
        return categName;
    }

    public String getCategLabel() {
        return categLabel;
    }

    public int getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }

    public List<Book> getBookList() {
        return bookList;
    }
}
