/*
 * Parses a book detail page response. It reads counters and flags at the top level, one BookDetail
 * from bookDetailInfo, a label list, a similar-books list, and optional filmTv and potentialGreate
 * blocks. All parsing happens in the constructor inside one try block. Any failure, including the
 * checked JSONException from getJSONArray, is rethrown unchanged through sneakyThrow, so a
 * half-built object is never returned. Afterwards fields are read through getters, and only
 * praiseCount can be changed later.
 */
package com.mivaro.mobile.subook.book;

import com.mivaro.mobile.subook.model.Book;
import com.mivaro.mobile.subook.model.BookLabel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图书详细内容(返回)
 * 
 */
public final class BookDetailResponse implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;
    /** 一分友联用户数 */
    private String yifenUserCount = null;
    /** 赞过的用户数 */
    private int praiseCount = 0;
    /**
     * Read with optInt, so it is 0 when the key is absent. It is exposed only through
     * getYifenFreeReadStatus.
     */
    private int yifenFreeReadStatus;
    private int isYifenAuthUser;
    /** 评论数 */
    private int commentCount = 0;
    /** 返回的图书是否已经被收藏 */
    private int isFavorityBook = 0;
    /**
     * Becomes an empty string, not null, when yifenUrl is absent.
     */
    private String yifenUrl;
    private BookDetail bookDetail;
    /**
     * Starts empty and is filled only by the constructor. The getter returns this same list, so a
     * caller's changes show up here.
     */
    private ArrayList<Book> similarBooks = new ArrayList<Book>();
    private ArrayList<BookLabel> labels = new ArrayList<BookLabel>();
    /** 图书详细页强制分享标志 */
    private int forceShareFlag = 2;
    /**
     * Stays null unless the response has a filmTv key, so callers must check for null.
     */
    private VideoInfo filmTv = null;
    /**
     * Stays null unless the response has a potentialGreate key.
     */
    private SupportInfo potentialGreate = null;

    /**
     * 初始化内容
     * 
     * @param json json对象
     */
    public BookDetailResponse(final JSONObject json) {

        try {
            // optString turns a missing count into an empty string, replacing the null initial
            // value.
            this.yifenUserCount = json.optString("yifenUserCount");
            this.yifenFreeReadStatus = json.optInt("yifenFreeReadStatus");
            this.isYifenAuthUser = json.optInt("isYifenAuthUser");
            this.isFavorityBook = json.optInt("isFavorityBook");

            this.yifenUrl = json.optString("yifenUrl");
            this.praiseCount = json.optInt("praiseCount");
            this.commentCount = json.optInt("commentCount");
            /** 书籍的信息 */
            JSONObject BookIntroJSON = json.optJSONObject("bookDetailInfo");
            // bookDetailInfo must be a JSON object. If it is missing, optJSONObject gives null and
            // the BookDetail constructor throws.
            bookDetail = new BookDetail(BookIntroJSON);

            this.forceShareFlag = json.optInt("forceShareFlag");

            // 封装标签List
            JSONArray labelsJSONArray = json.optJSONArray("labelList");
            // labelList is required. optJSONArray returns null for a missing key, length() then
            // throws, and the catch below rethrows.
            int labelsCount = labelsJSONArray.length();
            for (int i = 0; i < labelsCount; i++) {
                this.labels.add(new BookLabel(labelsJSONArray.getJSONObject(i)));
            }

            // 封装相似列表List
            JSONArray similerRecJsonArray = json.getJSONArray("similarRecommendBookList");
            // similarRecommendBookList is read with getJSONArray, which throws a checked
            // JSONException when the key is absent or not an array.
            int similerCount = similerRecJsonArray.length();

            for (int i = 0; i < similerCount; ++i) {
                this.similarBooks.add(new Book(similerRecJsonArray.getJSONObject(i)));
            }
            // 影视信息
            if (json.has("filmTv")) {
                // filmTv is set only when the key exists, and its value must then be an object.
                this.filmTv = new VideoInfo(json.optJSONObject("filmTv"));
            }
            // 潜力大神
            if (json.has("potentialGreate")) {
                this.potentialGreate = new SupportInfo(json.optJSONObject("potentialGreate"));
            }

        } catch (Throwable e) {
            // sneakyThrow never returns. Writing throw in front of it tells the compiler the
            // constructor ends here.
            throw sneakyThrow(e);
        }

    }

    /** 获取一分友联免费阅读信息 */
    public int getYifenFreeReadStatus() {
        return yifenFreeReadStatus;
    }

    /** 设置赞过的用户数 */
    public void setPraiseCount(int praiseCount) {
        // Lets callers update the count after parsing without building a new response.
        this.praiseCount = praiseCount;
    }

    /** 获取一分友联是否认证成功 */
    public int getIsYifenAuthUser() {
        return isYifenAuthUser;
    }

    /** 获取图书信息 */
    public BookDetail getBookDetail() {
        return bookDetail;
    }

    /**
     * 返回图书的评论数
     * 
     * @return int 返回图书的评论数
     */
    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * 返回图书一分友联的Url
     * 
     * @return string 返回图书一分友联的URL
     */
    public String getYifenUrl() {
        return this.yifenUrl;
    }

    /**
     * 返回图书赞过的用户数
     * 
     * @return 返回图书赞过的用户数
     */
    public int getPraiseCount() {
        return this.praiseCount;
    }

    /**
     * 返回一分友联用户数
     * 
     * @return 返回一分友联用户数
     */
    public String getYifenUserCount() {
        return this.yifenUserCount;
    }

    /**
     * 返回标签列表
     * 
     * @return ArrayList<BookLabel>
     */
    public ArrayList<BookLabel> getLabels() {
        return this.labels;
    }

    /**
     * 获取相似推荐图书
     * 
     * @return ArrayList<Book>
     */
    public ArrayList<Book> getSimilarBooks() {
        return this.similarBooks;
    }

    /** 返回图书详细页强制分享标志 */
    public int getForceShareFlag() {
        return this.forceShareFlag;
    }

    /** 影视 */
    public VideoInfo getFilmTv() {
        return this.filmTv;
    }

    /** 潜力大神 */
    public SupportInfo getPotentialGreate() {
        return this.potentialGreate;
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast to T a no-op at run time, so the original Throwable is
        // thrown as it is. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
