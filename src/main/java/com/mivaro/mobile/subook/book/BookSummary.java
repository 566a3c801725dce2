/*
 * Holds the short form of a book used in section lists, filled from JSON whose key names depend on
 * a type code from 0 to 3. Type 0 reads bookId and title. Types 1 to 3 take the id from a part
 * number key and the title from name. Fields a type does not read keep their defaults: null
 * strings and zero numbers.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 书籍简要信息
 * 
 */
public final class BookSummary implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private long bookId; // 书籍ID
    private String title; // 书籍名称
    private String author; // 书籍作者

    private String cover; // 封面图片
    private String bookIntro; // 书籍简述
    private long supportCount;

    /**
     * 初始化书籍简要信息
     * 
     * @param value json串
     * @param type 解析类型（0-3）
     */
    public BookSummary(final JSONObject value, final int type) {
        switch (type) {
            case 0:
                this.bookId = value.optLong("bookId");
                this.cover = value.optString("cover");
                this.title = value.optString("title");
                this.author = value.optString("author");
                this.bookIntro = value.optString("bookIntro");
                break;
            case 1:
                // Type 1 is the only layout that reads supportCount, so getSupportCount is 0 for
                // the others.
                this.bookId = value.optLong("partNumber");
                this.title = value.optString("name");
                this.author = value.optString("author");

                this.cover = value.optString("cover");
                // In this layout the intro comes from field4.
                this.bookIntro = value.optString("field4");
                this.supportCount = value.optLong("supportCount");
                break;
            case 2:
                // This type reads the lowercase key partnumber. JSON keys are case-sensitive, so a
                // payload using partNumber leaves bookId at 0.
                this.bookId = value.optLong("partnumber");
                this.title = value.optString("name");
                this.author = value.optString("author");
                this.cover = value.optString("cover");
                // This layout has no intro or support count.
                break;
            case 3:
                // Type 3 has no cover, so getCover returns null. Its intro comes from desc.
                this.bookId = value.optLong("partNumber");
                this.title = value.optString("name");
                this.author = value.optString("author");
                this.bookIntro = value.optString("desc");
                break;
            // An unknown type leaves every field at its default.
            default:
                break;
        }
    }

    /** 获取书籍ID */
    public long getBookId() {
        return bookId;
    }

    /** 获取书籍名称 */
    public String getTitle() {
        return title;
    }

    /** 获取书籍作者 */
    public String getAuthor() {
        return author;
    }

    /**
     * 获取书籍简要
     * 
     * @return 返回字符串类型的书籍简要
     */
    public String getBookIntro() {
        return bookIntro;
    }

    /** 获取支持数 */
    public long getSupportCount() {
        return supportCount;
    }


    public String getCover() {
        return cover;
    }
}
