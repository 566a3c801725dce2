/*
 * Links a user to a Book on the bookshelf. It carries reading progress (packed position, chapter,
 * percent, time), an action flag, and grouping data: a group flag, shelf name, book count and a
 * child list. It can be built empty, built from a Book marked as downloaded or local, or parsed
 * from server JSON. The JSON route also builds the nested Book from the same object. The auto-buy
 * setting is backed by global preferences: setAutoPay writes through and isAutoPay reads back.
 * equals matches entries by user, category, shelf name, group flag and book id.
 */
package com.mivaro.mobile.subook.model;

import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架图书.
 */
public final class ShelfBook implements Serializable {

    /** 序列号. */
    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId;
    /** 图书ID. */
    private long bookId;

    /** 阅读百分比 */
    private float readPercent;
    /** 阅读位置 */
    private long readPos;
    /** 书签标题 */
    private String autoMarkTitle;
    /** 阅读的章节ID */
    private int readChapterId;
    /** 当前阅读内容的阅读方式 */
    private int readType;
    /** 阅读时间 */
    private long readTime;

    /** 对数据表中该条记录的操作 */
    private int actionFlag;
    /** 分类名称 */
    private String categoryName;
    /** 下载路径 */
    private String downloadUrl;
    /** 是否自动购买 */
    private boolean autoPay;
    /** 书籍type */
    private int fileType;
    /** 摘要更新时间 */
    private long digestUpdateTime;
    /** 书签更新时间 */
    private long markUpdateTime;
    /** 图书 */
    private Book book;

    /** 是否为分组 */
    private boolean group;
    /** 书架名称 */
    private String bookshelfName;
    /** 书籍数量 */
    private int bookNums;
    /** 更新章节数 */
    private int updateChapterNum;
    /** 是否损坏 */
    private boolean bad;
    /** 最近阅读的章节记录ID */
    private int rcId;
    /** 价格 */
    private String amt;
    /** 是否正在下载 */
    private boolean downloading;
    /** 子图书 */
    private List<ShelfBook> children;

    /**
     * 构造
     *
     */
    public ShelfBook() {
        // An empty entry with bookId -1 and readTime set to now. Only this constructor creates the
        // children list; the other two leave it null until setChildren.
        bookId = -1;
        this.readPos = 0;
        this.readChapterId = 0;
        this.readPercent = 0f;
        this.autoMarkTitle = "";
        this.categoryName = "";
        this.readTime = System.currentTimeMillis();
        this.digestUpdateTime = 0;
        this.markUpdateTime = 0;

        this.group = false;
        this.bookshelfName = "";
        this.bookNums = 0;
        this.updateChapterNum = 0;
        this.bad = false;
        this.children = new ArrayList<ShelfBook>();
    }

    /**
     * book must not be null. Its id and file type are copied once, so later changes to book do not
     * update bookId or fileType.
     */
    public ShelfBook(Book book, boolean isdownload) {
        this.book = book;
        bookId = book.getBookId();

        // true gives DOWNLOAD (3), false gives LOCAL (5).
        if (isdownload) {
            this.readType = ReadType.DOWNLOAD.code;
        } else {
            this.readType = ReadType.LOCAL.code;
        }
        
        this.fileType = book.getFileType();
        this.readPos = 0;
        this.readChapterId = 0;
        this.readPercent = 0f;
        // A new shelf entry counts as read now.
        this.readTime = System.currentTimeMillis();
        this.autoMarkTitle = "";
        this.actionFlag = ActionFlag.NO_ACTION.code;
        this.categoryName = "";
        this.digestUpdateTime = 0;
        this.markUpdateTime = 0;

        this.group = false;
        this.bookshelfName = "";
        this.bookNums = 0;
        this.updateChapterNum = 0;
        this.bad = false;
    }

    /**
     * 构造
     *
     */
    public ShelfBook(JSONObject json) throws JSONException {
    	
        try {
			 // A missing bookId throws NullPointerException, which escapes the JSONException
			 // catch. Checking it here also means the Book(json) call below finds the key.
			 if (!json.has("bookId")) {
				 throw new NullPointerException("the json data has not bookId.");
			 }
			 // userId is not read from JSON and stays null until setUserId.
			 this.bookId = json.getLong("bookId");//图书ID
			 
			 if(json.has("latestReadType")){
				 // latestReadType 1 means a downloaded copy; any other value, or no key at all,
				 // means ONLINE (1).
				 if(json.getInt("latestReadType") == 1){
					 readType = ReadType.DOWNLOAD.code;
				 } else {
					 readType = ReadType.ONLINE.code;
				 }
			 } else {
				 readType = ReadType.ONLINE.code;
			 }
			
			 // Both slice keys are needed, and paraNo falls back to 0. For example, autoMarkSlice
			 // 3 and sliceOffset 10 with no paraNo pack as pack3(0, 3, 10).
			 if (json.has("autoMarkSlice") && json.has("sliceOffset")) {
				 int paraNo = json.has("paraNo") ? json.getInt("paraNo") : 0;
				 // 阅读位置
				 this.readPos = PositionCodec.pack3(paraNo, json.getInt("autoMarkSlice"), json.getInt("sliceOffset"));
			 }else{
				 this.readPos = 0;
			 }
			 
			 if(json.has("chapterId")){
				 this.readChapterId = json.getInt("chapterId");// 阅读章节ID
			 }else{
				 this.readChapterId = 0;
			 }
			 
			 
			 if(json.has("latestReadDttm")){
				 // Parsed by DateUtil.parseTime. Without the key readTime is 0, unlike the other
				 // constructors, which stamp the current time.
				 this.readTime = DateUtil.parseTime(json.getString("latestReadDttm"));
			 }else{
				 this.readTime = 0;
			 }
			
			 if(json.has("autoMarkTitle")){
				 this.autoMarkTitle = json.getString("autoMarkTitle");
			 }else{
				 this.autoMarkTitle = "";
			 }
			
			 if(json.has("downloadUrl")){
				 this.downloadUrl = json.getString("downloadUrl");
			 }else{
				 this.downloadUrl = "";
			 }
			
			 // Parsed entries start with no pending action, NO_ACTION (3).
			 this.actionFlag = ActionFlag.NO_ACTION.code;
			
			 this.categoryName = "";
			 this.readPercent = 0f;
			 this.digestUpdateTime = 0;// 摘要更新时间
			 this.markUpdateTime = 0;// 书签更新时间
			
			 // The nested Book reads title, author, cover, price and the other catalog keys from
			 // this same JSON object.
			 this.book = new Book(json);
	        
			 new StringBuilder().append(this.book.getFileType());
			 // Copied from the nested book, so an absent fileType key yields SU (1).
			 this.fileType = book.getFileType();
			 
			 this.group = false;
			 this.bad = false;
			
			 this.bookshelfName = "";
			 this.bookNums = 0;
			 this.updateChapterNum = 0;
        }catch (JSONException e) {
			throw e;
			
		}
       
    }

    /**
     * userId 用户ID
     *
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param childrenList
     *            the childrenList to set
     */
    public void setChildren(List<ShelfBook> childrenList) {
        // The list is stored as given, and getChildrenList returns that same list.
        this.children = childrenList;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * book 图书
     *
     * @param book
     *            Book
     */
    public void setBook(Book book) {
        this.book = book;
    }

    /**
     * bookId 图书ID
     *
     * @return long
     */
    public long getBookId() {
        return bookId;
    }

    /**
     * 设置是否自动购买，并同步到全局设置
     *
     * @param autoPay
     *            the autoPay to set
     */
    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
        // The value also goes to the global preference, which isAutoPay reads, so this setting
        // applies to every ShelfBook.
        SNApplication.getPreferences().setAutoBuy(autoPay);
    }

    /**
     * @param percent
     *            the percent to set
     */
    public void setReadPercent(float percent) {
        this.readPercent = percent;
    }

    /**
     * @param chapterId
     *            the chapterId to set
     */
    public void setReadChapterId(int chapterId) {
        this.readChapterId = chapterId;
    }

    /**
     * chapterId 阅读章节ID
     *
     * @return
     */
    public int getReadChapterId() {
        return this.readChapterId;
    }

    /**
     * @param bookId
     *            the bookId to set
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * @param autoMarkTitle
     *            the autoMarkTitle to set
     */
    public void setAutoMarkTitle(String autoMarkTitle) {
        this.autoMarkTitle = autoMarkTitle;
    }

    /**
     * @param isGroup
     *            the isGroup to set
     */
    public void setGroup(boolean isGroup) {
        this.group = isGroup;
    }

    /** @return int */
    public int getReadTypeCode() {
        return this.readType;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setReadType(int type) {
        this.readType = type;
    }

    /**
     * @param pos
     *            the pos to set
     */
    public void setReadPos(long pos) {
        this.readPos = pos;
    }

    /** readPos 阅读位置 */
    public long getReadPos() {
        return this.readPos;
    }

    /**
     * @param categoryName
     *            the categoryName to set
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * categoryName 分类名称
     *
     * @return String
     */
    public String getCategoryName() {
        return this.categoryName;
    }

    /**
     * @param isBad
     *            the isBad to set
     */
    public void setBad(boolean isBad) {
        this.bad = isBad;
    }

    /** actionFlag 操作标识 */
    public int getActionFlag() {
        return this.actionFlag;
    }

    /**
     * @param flag
     *            the actionFlag to set
     */
    public void setActionFlag(int flag) {
        this.actionFlag = flag;
    }

    /**
     * @param readTime
     *            the readTime to set
     */
    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * readTime 阅读时间
     *
     * @return long
     */
    public long getReadTime() {
        return this.readTime;
    }

    /**
     * @param downloadUrl
     *            the downloadUrl to set
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * @param fileType
     *            the fileType to set
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    /**
     * @param summaryUpdateTime
     *            the summaryUpdateTime to set
     */
    public void setDigestUpdateTime(long summaryUpdateTime) {
        this.digestUpdateTime = summaryUpdateTime;
    }

    /**
     * @param markUpdateTime
     *            the markUpdateTime to set
     */
    public void setMarkUpdateTime(long markUpdateTime) {
        this.markUpdateTime = markUpdateTime;
    }

    /**
     * @param bookshelfName
     *            the bookshelfName to set
     */
    public void setBookshelfName(String bookshelfName) {
        this.bookshelfName = bookshelfName;
    }

    /**
     * @param bookNums
     *            the bookNums to set
     */
    public void setBookNums(int bookNums) {
        this.bookNums = bookNums;
    }

    /**
     * @param updateChapterNum
     *            the updateChapterNum to set
     */
    public void setUpdateChapterNum(int updateChapterNum) {
        this.updateChapterNum = updateChapterNum;
    }

    /**
     * autoMarkTitle 最后阅读自动书签标题
     *
     * @return String
     */
    public String getAutoMarkTitle() {
        return this.autoMarkTitle;
    }

    /**
     * 是否自动购买，取自全局设置
     *
     * @return boolean
     */
    public boolean isAutoPay() {
        // The field is refreshed from preferences on each call. toString therefore prints whatever
        // value was last read or set here.
        this.autoPay = SNApplication.getPreferences().isAutoBuy();
        return this.autoPay;
    }

    /**
     * fileType 文件类型
     *
     * @return int
     */
    public int getFileType() {
        return this.fileType;
    }

    
    /**
     * readPercent
     *
     * @return float
     */
    public float getReadPercent() {
        return readPercent;
    }

    /**
     * getDownloadUrl
     *
     * @return String
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Book
     *
     * @return Book
     */
    public Book getBook() {
        return book;
    }

    /**
     * getDigestUpdateTime
     *
     * @return long
     */
    public long getDigestUpdateTime() {
        return digestUpdateTime;
    }

    /**
     * getMarkUpdateTime
     *
     * @return long
     */
    public long getMarkUpdateTime() {
        return markUpdateTime;
    }

    /**
     * isGroup
     *
     * @return boolean
     */
    public boolean isGroup() {
        return group;
    }

    /**
     * bookshelfName
     *
     * @return String
     */
    public String getBookshelfName() {
        return bookshelfName;
    }

    /**
     * bookNums
     *
     * @return int
     */
    public int getBookNums() {
        return bookNums;
    }

    /**
     * updateChapterNum
     *
     * @return int
     */
    public int getUpdateChapterNum() {
        return updateChapterNum;
    }

    /**
     * isBad
     *
     * @return boolean
     */
    public boolean isBad() {
        return bad;
    }

    public int getRcId() {
        return rcId;
    }

    public void setRcId(int rcId) {
        this.rcId = rcId;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    /**
     * childrenList
     *
     * @return List<ShelfBook>
     */
    public List<ShelfBook> getChildrenList() {
        return children;
    }

    /**
     * 比较用户ID、分类名称、书架名称、分组标识与图书ID
     *
     * @param obj
     * @return
     *
     */
    public boolean equals(Object obj) {
        // Two entries are equal only when userId, categoryName, bookshelfName, the group flag and
        // bookId all match. TextUtils.equals treats two nulls as equal. The same book in two shelf
        // groups is therefore not equal.
        boolean result = false;

        if (obj == null) {
            return result;
        }
        if (!(obj instanceof ShelfBook)) {
            return result;
        }

        ShelfBook it = (ShelfBook) obj;
        return TextUtils.equals(this.userId, it.userId)
                && TextUtils.equals(this.categoryName, it.categoryName)
                && TextUtils.equals(this.bookshelfName, it.bookshelfName)
                && this.group == it.group && this.bookId == it.bookId;
    }

    /**
     * 重写toString.
     *
     * @return String
     */
    public String toString() {
        // Joins fields with "||" into one debug line. autoPay is printed from the field without
        // reading preferences, and readTime 0 prints as the epoch.
        StringBuffer result = new StringBuffer();
        result.append("bookselef→userId:").append(this.userId);// 用户ID
        result.append("||bookId:").append(this.bookId);// 图书ID
        result.append("||readChapterId:").append(this.readChapterId);// 阅读章节ID
        result.append("||readType:").append(this.readType);// 阅读方式
        result.append("||readPos:").append(this.readPos);// 阅读位置-编码
        result.append("||readPercent:").append(this.readPercent);// 阅读位置-百分比
        result.append("||readTime:").append((new Date(this.readTime)).toGMTString());// 阅读时间
        result.append("||autoMarkTitle:").append(this.autoMarkTitle);// 阅读位置标题
        result.append("||actionFlag:").append(this.actionFlag);// 操作标识
        result.append("||categoryName:").append(this.categoryName);// 分类名称
        result.append("||downloadUrl:").append(this.downloadUrl);
        result.append("||isAutoPay:").append(this.autoPay);// 自动购买
        result.append("||fileType:").append(this.fileType);// 图书类型
        
        result.append("||markUpdateTime:").append(this.markUpdateTime);// 书签更新时间
        result.append("||digestUpdateTime:").append(this.digestUpdateTime);// 摘要更新时间
     
        result.append("||isGroup:").append(this.group);// 是否为分组
        result.append("||bookshelfName:").append(this.bookshelfName);// 书架中分组名称
        result.append("||updateChapterNum:").append(this.updateChapterNum);// 更新章节数
        result.append("||bookNums:").append(this.bookNums);// 子图书数量
        result.append("||isBad:").append(this.bad);// 图书是否损坏
        return result.toString();
    }

}
