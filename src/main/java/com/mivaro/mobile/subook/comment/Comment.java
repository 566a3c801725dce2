/*
 * Holds one timeline entry read from a JSON object: who posted it, the comment itself, an optional
 * excerpt and category, the related book, and link and share data. The JSON constructor fills
 * every field once. After that, the only changes come from setPraiseCount and markAsMarked. The
 * no-argument constructor leaves all fields at Java defaults, so text getters return null there,
 * while a JSON-built entry returns an empty string for an absent key.
 */
package com.mivaro.mobile.subook.comment;

import java.io.Serializable;

import org.json.JSONObject;

public final class Comment implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;

    /**
     * A local flag that is not read from JSON. It starts false, markAsMarked sets it true, and
     * nothing sets it back.
     */
    private boolean marked = false;

    /**
     * Filled by optInt in the JSON constructor, so values arrive as int and widen to long.
     */
    private long id;

    private String custNo;
    private long userId;
    private String portraitUrl;
    private String nickName;
    private int timelineType;
                             
    private long commentId;
    private int grade; // 打分
    private String content; // 内容
    private int replyCount; // 回复统计
    /**
     * Read from its own key, cPraiseCount, separately from praiseCount. The two are not kept in
     * step, and setPraiseCount changes only praiseCount.
     */
    private int cPraiseCount; 

    private long excerptId;
    private String excerptTitle; // 书摘标题

    private long code;
    private String categName; // 类别名称
    private String categLabel; // 类别标签

    private long bookId;
    private String cover;
    private String title;
    private String author;

    private String createDttm;
    private int praiseCount; // 点赞统计
    private String commentUrl;
    private String categUrl;
    private String bookUrl;
    private int colId;
    private String colUrl;
    private int pageId;
    private String pageUrl;
    private String shareImg;
    private String detailShareImg;
    private String shareTitle;
    private String yifenUrl;
    private int experience;

    // - Constructor
    public Comment()
    {
    }

    /**
     * Each key maps to the field of the same name. Opt getters mean a missing key yields 0 or an
     * empty string rather than an exception, but a null json throws.
     */
    public Comment(final JSONObject json)
    {
        id = json.optInt("id");
        custNo = json.optString("custNo");
        userId = json.optLong("userId");
        portraitUrl = json.optString("portraitUrl");
        nickName = json.optString("nickName");
        timelineType = json.optInt("timelineType", 9); // 默认为9
                                                                         
        // commentId is distinct from id; each comes from its own key, and a missing one reads as
        // 0.
        commentId = json.optLong("commentId");
        grade = json.optInt("grade");
        content = json.optString("content");
        replyCount = json.optInt("replyCount");
        cPraiseCount = json.optInt("cPraiseCount");

        excerptId = json.optLong("excerptId");
        excerptTitle = json.optString("excerptTitle");

        // A missing code gives 0, which cannot be told apart from a real 0.
        code = json.optLong("code");
        categName = json.optString("categName");
        categLabel = json.optString("categLabel");

        bookId = json.optLong("bookId");
        cover = json.optString("cover");
        title = json.optString("title");
        author = json.optString("author");
        // Kept as the raw text from JSON; no date parsing happens here.
        createDttm = json.optString("createDttm");
        praiseCount = json.optInt("praiseCount");
        commentUrl = json.optString("commentUrl");
        categUrl = json.optString("categUrl");
        bookUrl = json.optString("bookUrl");
        colId = json.optInt("colId");
        colUrl = json.optString("colUrl");
        pageId = json.optInt("pageId");
        pageUrl = json.optString("pageUrl");
        shareImg = json.optString("shareImg");
        detailShareImg = json.optString("detailShareImg");
        shareTitle = json.optString("shareTitle");
        yifenUrl = json.optString("yifenUrl");
        experience = json.optInt("experience");
    }

    // - Getters/Setters
    public final String getShareTitle()
    {
        return shareTitle;
    }

    public final String getYifenUrl()
    {
        return yifenUrl;
    }

    public final int getExperience()
    {
        return experience;
    }

    public final long getId()
    {
        return id;
    }

    /**
     * The only setter. It lets a caller change the count in place and leaves every other field as
     * built.
     */
    public final void setPraiseCount(final int praiseCount)
    {
        this.praiseCount = praiseCount;
    }

    public final String getCustNo()
    {
        return custNo;
    }

    public final long getUserId()
    {
        return userId;
    }

    public final String getPortraitUrl()
    {
        return portraitUrl;
    }

    public final String getNickName()
    {
        return nickName;
    }

    public final int getTimelineType()
    {
        return timelineType;
    }

    public final long getCommentId()
    {
        return commentId;
    }

    public final int getGrade()
    {
        return grade;
    }

    public final String getContent()
    {
        return content;
    }

    public final int getReplyCount()
    {
        return replyCount;
    }

    public final String getExcerptTitle()
    {
        return excerptTitle;
    }

    public final long getCode()
    {
        return code;
    }

    public final String getCategName()
    {
        return categName;
    }

    public final String getCategLabel()
    {
        return categLabel;
    }

    public final long getBookId()
    {
        return bookId;
    }

    public final String getCover()
    {
        return cover;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final String getCreateDttm()
    {
        return createDttm;
    }

    public final int getPraiseCount()
    {
        return praiseCount;
    }

    public final boolean isMarked()
    {
        return marked;
    }

    /**
     * Calling it again has no further effect; marked stays true.
     */
    public final void markAsMarked()
    {
        marked = true;
    }

    public final int getColId()
    {
        return colId;
    }

    public final String getPageUrl()
    {
        return pageUrl;
    }

    public final String getShareImg()
    {
        return shareImg;
    }

    public final String getDetailShareImg()
    {
        return detailShareImg;
    }
}
