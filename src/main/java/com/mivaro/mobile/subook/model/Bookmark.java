/*
 * Holds either a bookmark or an excerpt (digest) of a book; type carries the MarkType code that
 * tells them apart. Alongside it sit a local id, an online id from the server, packed start and
 * end positions, a chapter index, book details and an action flag. The JSON constructor picks its
 * branch by key: excerptId builds an excerpt with comment and author, and markId builds a
 * bookmark. Both branches then read the shared book keys. Positions are packed by
 * PositionCodec.pack3 from paragraph, slice and offset numbers.
 */
package com.mivaro.mobile.subook.model;

import com.mivaro.mobile.subook.core.PositionCodec;
import com.mivaro.mobile.subook.utils.DateUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实体书签/摘要
 */
public final class Bookmark implements Serializable {

    /** 序列号.*/
    private static final long serialVersionUID = 1L;
    /** ID.*/
    private long id;
    /** 在线ID.*/
    private long onlineId;
    /** 图书ID*/
    private long bookId;
    /** 用户ID*/
    private String userId;
    /** 标题*/
    private String title;
    /** 正文*/
    private String content;

    /** 我的评论*/
    private String comment;

    /** 起始地址*/
    private long startPos;
    /** 结束地址*/
    private long endPos;

    /** 更新时间*/
    private long updateTime;

    /** 所属章节索引*/
    private int chapterId;
    /** 类型：1--书签；2--摘要 */
    private int type;
    /** 阅读百分比 */
    private float percent;

    /** 操作标识 */
    private int actionFlag;

    /** 文件类型 */
    private int bookType;
    /** 书名*/
    private String bookTitle;
    /** 作者*/
    private String bookAuthor;

    /**
     * Only comment is set to empty; every other string stays null and numbers stay 0 until set.
     */
    public Bookmark() {
        this.comment = "";
    }

    /**
     * 构造
     *
     */
    public Bookmark(JSONObject json) throws JSONException {
        try {
           	// excerptId marks an excerpt, and it is checked first, so an object holding both keys
           	// becomes an excerpt.
           	if (json.has("excerptId")) {// 摘要
           		this.type = MarkType.DIGEST.code;
           		this.onlineId = json.getLong("excerptId");// 远程ID
           		// Every getter in this branch throws JSONException when its key is missing. The
           		// catch at the end passes that exception on to the caller.
           		this.title = json.getString("excerptTitle");
           		this.content = this.title;
           		
           		// The excerpt's time comes from updateDttm, parsed by DateUtil.parseTime.
           		this.updateTime = DateUtil.parseTime(json.getString("updateDttm"));
           		
           		this.bookId = json.getLong("bookId");
           		this.comment = json.getString("excerptComment");
           		this.bookAuthor = json.getString("author");
           		
           		// Start and end use the same pack3 packing that ShelfBook applies to its reading
           		// position.
           		this.startPos = PositionCodec.pack3(json.getInt("beginParaNo"), json.getInt("beginSlice"), json.getInt("beginOffset"));
           		this.endPos = PositionCodec.pack3(json.getInt("endParaNo"), json.getInt("endSlice"), json.getInt("endOffset"));
           	}else if (json.has("markId")) {// 书签
           		this.type = MarkType.MARK.code;
           		this.onlineId = json.getLong("markId");// 远程ID
           		
           		this.startPos = PositionCodec.pack3(json.getInt("paraNo"), json.getInt("markSlice"), json.getInt("sliceOffset"));
           		// A bookmark is a single point, so end equals start.
           		this.endPos = this.startPos;
           		
           		this.title = json.getString("markTitle");
           		this.content = this.title;
           		this.updateTime = DateUtil.parseTime(json.getString("createDttm"));
           		
           		this.comment = "";
           		// Bookmarks have no comment or author, so both are set to empty rather than left
           		// null.
           		this.bookAuthor = "";
			} else {
				// Without either id key the record is rejected with NullPointerException, which
				// the JSONException catch does not intercept.
				throw new NullPointerException("bookmark id can not be null.");
			}
            
           	// These shared keys are required for both kinds.
           	this.bookId = json.getLong("bookId");// 图书ID
        	 this.chapterId = json.getInt("chapterId");// 章节索引
        	 this.bookTitle = json.getString("bookTitle");
        	 // fileType 2 maps to SUE (2); any other value, 3 or 4 included, maps to SU (1).
        	 this.bookType = json.getInt("fileType") == 2 ? FileType.SUE.code : FileType.SU.code;
     		 // percent is derived from the chapter, not from a percentage: chapterId 4 gives 5.0.
     		 this.percent = this.chapterId + 1;// 章节索引加一
        	 // Parsed records start as NO_ACTION (3) until setActionFlag changes them.
        	 this.actionFlag = ActionFlag.NO_ACTION.code;
        	 
       } catch (JSONException e) {
			// The JSONException is thrown on unchanged.
			throw e;
			
       }
    }

    /**
     * id ID
     *
     * @return long
     */
    public long getId() {
        return id;
    }

    /** @param id the id to set */
    public void setId(long id) {
        this.id = id;
    }

    public long getOnlineId() {
        return onlineId;
    }

    public void setOnlineId(long onlineId) {
        this.onlineId = onlineId;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    public void setActionFlag(int actionFlag) {
        this.actionFlag = actionFlag;
    }

    public int getActionFlag() {
        return actionFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * @param bookId
     *            the bookId to set
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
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
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * userId 用户ID
     *
     * @return String
     */
    public String getUserId() {
        return userId;
    }

    /** @param title the title to set */
    public void setTitle(String title) {
        this.title = title;
    }

    /** @return String */
    public String getTitle() {
        return title;
    }

    /** @param type */
    public void setType(int type) {
       this.type = type;
    }

    /** @return int */
    public int getType() {
        return type;
    }

    /**
     * 章节ID.
     *
     * @param chapterId
     *            int
     */
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * getchapterId 章节ID
     *
     * @return int
     */
    public int getChapterId() {
        return this.chapterId;
    }

    /**
     * 书签/摘要起始地址.
     *
     * @param startPos
     *            long
     */
    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    /**
     * getBeginPos 书签/摘要起始地址
     *
     * @return
     */
    public long getStartPos() {
        return this.startPos;
    }

    /**
     * 结束地址.
     *
     * @param endPos
     *            long
     */
    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    /**
     * getEndPos 结束地址
     *
     * @return
     */
    public long getEndPos() {
        return this.endPos;
    }

    /**
     * 更新时间.
     *
     * @param updateTime
     *            long
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * getUpdateTime.
     *
     * @return
     */
    public long getUpdateTime() {
        return this.updateTime;
    }

    /**
     * 我的评论.
     *
     * @param comment
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * 我的评论
     *
     * @return
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * bookType 文件类型.
     *
     * @param bookType
     *            int
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    /** @return int */
    public int getBookType() {
        return this.bookType;
    }

    /**
     * 书名.
     *
     * @param name
     *            String
     */
    public void setBookTitle(String name) {
        this.bookTitle = name;
    }

    /**
     * @return String
     */
    public String getBookTitle() {
        return this.bookTitle;
    }

    /**
     * 图书作者.
     *
     * @param author
     *            String
     */
    public void setBookAuthor(String author) {
        this.bookAuthor = author;
    }

    /** @return String */
    public String getBookAuthor() {
        return this.bookAuthor;
    }

    /**
     * 重写toString.
     *
     * @return String
     */
    public String toString() {
        // Joins every field with "||" into one debug line, and updateTime is shown as a GMT date.
        StringBuffer result = new StringBuffer();
        result.append("bookMark→id:").append(this.id);// 唯一标识
        result.append("||onlineId:").append(this.onlineId);
        result.append("||bookId:").append(this.bookId);// 图书ID
        result.append("||userId:").append(this.userId);// 用户ID
        result.append("||title:").append(this.title);// 书签/摘要 标题
        result.append("||chapterId:").append(this.chapterId);// 书签/摘要 章节ID
        result.append("||startPos:").append(this.startPos);// 书签/摘要 起始编码地址
        result.append("||endPos:").append(this.endPos);// /摘要 结束编码地址
        result.append("||updateTime:").append((new Date(this.updateTime).toGMTString()));
        result.append("||type:").append(this.type);
        result.append("||percent:").append(this.percent);
        result.append("||actionFlag:").append(this.actionFlag);
        result.append("||bookType:").append(this.bookType);// 图书类型
        result.append("||content:").append(this.content);
        result.append("||comment:").append(this.comment);
        result.append("||bookTitle:").append(this.bookTitle);
        result.append("||bookAuthor:").append(this.bookAuthor);
        return result.toString();
    }

}
