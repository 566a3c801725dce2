/*
 * Parses one notification record from JSON into a flat object that covers several kinds of
 * content: contact user details, feedback and reply messages, comments and replies, timeline
 * entries, excerpts, a level code and experience, book, category, column and page links, and
 * sharing data. Every key is optional and read only when present; a missing key leaves its field
 * at 0 or null. A value that can't be converted is not caught, so the constructor throws
 * JSONException and the caller gets no object. Apart from the nickname setter, the object does not
 * change after construction.
 */
package com.mivaro.mobile.subook.model2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContactMe {

    private long id;
    /**
     * An int read from "conType"; this class does not interpret its values and only returns it
     * through getConType.
     */
    private int conType;
    private long conUserId;
    private String conCustNo;
    private String conNickName;// 感兴趣人姓名
    private String conPortraitUrl;// 用户头像Url
    private String createDttm;// 通知时间
    private long feedbackId;// 反馈ID
    private String msg;// 客服发来信息
    /**
     * Read from "reFeedbackId" with getLong; it stays 0 when absent.
     */
    private long reFeedbackId;
    /**
     * Read from "reMsg" as a string and returned by getReMsg; null when absent.
     */
    private String reMsg;
    private long commentId;// 评论ID
    private String content;// 评论内容
    private String reContent;// 回复评论
    /**
     * An int here, read with getInt; a fractional number in the JSON is truncated by the
     * conversion.
     */
    private int score;
    private long reCommentId;// 回复评论的ID
    private long timelineId;// 时间轴ID
    private int timelineType;// 通知类型
    private long excerptId;// 书摘ID
    private String excerptTitle;// 书摘
    private int code;// 等级code
    private String categName; // 类别名称
    private String categLabel; // 类别标签
    private long bookId; // 书ID
    private String cover; // 书封面
    private String title; // 书名称
    private String author; // 作者
    private String commentUrl; // 书评Url
    private String categUrl; // 分类Url
    private String bookUrl; // 书url
    /**
     * Read from "linkUrl" and also written to the debug log when present; null when absent.
     */
    private String linkUrl;
    private int colId; // ColId
    private String colUrl; // ColId对应Url
    private int pageId;
    private String pageUrl; // PageId对应Url
    private String shareImg;// 分享图
    private String detailShareImg;// 详情分享图
    private String shareTitle;// 分享标题
    private String yifenUrl;
    /**
     * Read last in the constructor as an int; it stays 0 when absent.
     */
    private int experience;

    /**
     * Throws as soon as a present key holds a value that can't be converted, for example "id":
     * "abc". Fields read before that point are lost with the object. A quoted number such as "42"
     * is converted by org.json and accepted.
     */
    public ContactMe(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getLong("id");
        }
        if (jsonObject.has("conType")) {
            conType = jsonObject.getInt("conType");
        }
        if (jsonObject.has("conCustNo")) {
            conCustNo = jsonObject.getString("conCustNo");
        }
        if (jsonObject.has("conNickName")) {
            conNickName = jsonObject.getString("conNickName");
        }
        if (jsonObject.has("conPortraitUrl")) {
            conPortraitUrl = jsonObject.getString("conPortraitUrl");
        }
        if (jsonObject.has("feedbackId")) {
            feedbackId = jsonObject.getLong("feedbackId");
        }
        if (jsonObject.has("msg")) {
            msg = jsonObject.getString("msg");
        }
        if (jsonObject.has("reFeedbackId")) {
            reFeedbackId = jsonObject.getLong("reFeedbackId");
        }
        if (jsonObject.has("reMsg")) {
            reMsg = jsonObject.getString("reMsg");
        }
        if (jsonObject.has("commentId")) {
            commentId = jsonObject.getLong("commentId");
        }
        if (jsonObject.has("content")) {
            content = jsonObject.getString("content");
        }
        if (jsonObject.has("score")) {
            score = jsonObject.getInt("score");
        }
        if (jsonObject.has("reCommentId")) {
            reCommentId = jsonObject.getLong("reCommentId");
        }
        if (jsonObject.has("reContent")) {
            reContent = jsonObject.getString("reContent");
        }
        if (jsonObject.has("timelineId")) {
            timelineId = jsonObject.getLong("timelineId");
        }
        if (jsonObject.has("timelineType")) {
            timelineType = jsonObject.getInt("timelineType");
        }
        if (jsonObject.has("excerptId")) {
            excerptId = jsonObject.getLong("excerptId");
        }
        if (jsonObject.has("excerptTitle")) {
            excerptTitle = jsonObject.getString("excerptTitle");
        }

        // An int read from "code"; 0 when absent, which can't be told apart from a code of 0 that
        // was actually sent.
        if (jsonObject.has("code")) {
            code = jsonObject.getInt("code");
        }
        if (jsonObject.has("categName")) {
            categName = jsonObject.getString("categName");
        }
        if (jsonObject.has("categLabel")) {
            categLabel = jsonObject.getString("categLabel");
        }
        // A long here, while BookInfo and CollectBook keep a book id as a string, so ids from
        // those sources must be converted before they are compared with this one.
        if (jsonObject.has("bookId")) {
            bookId = jsonObject.getLong("bookId");
        }
        // Read after bookId even though the field is declared near the top; the read order only
        // decides which bad value throws first.
        if (jsonObject.has("conUserId")) {
            conUserId = jsonObject.getLong("conUserId");
        }
        if (jsonObject.has("cover")) {
            cover = jsonObject.getString("cover");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.has("author")) {
            author = jsonObject.getString("author");
        }
        // Kept as the raw string; no date parsing happens here.
        if (jsonObject.has("createDttm")) {
            createDttm = jsonObject.getString("createDttm");
        }
        if (jsonObject.has("commentUrl")) {
            commentUrl = jsonObject.getString("commentUrl");
        }
        if (jsonObject.has("categUrl")) {
            categUrl = jsonObject.getString("categUrl");
        }
        if (jsonObject.has("bookUrl")) {
            bookUrl = jsonObject.getString("bookUrl");
        }
        // The log line is written only when the key is present, and before the remaining keys are
        // read, so the entry appears even if a later key makes the constructor throw.
        if (jsonObject.has("linkUrl")) {
            linkUrl = jsonObject.getString("linkUrl");
            // Every linkUrl received is logged with the tag
            // "ContactMe".
            android.util.Log.d("ContactMe", "linkUrl = " + linkUrl);
        }
        if (jsonObject.has("colId")) {
            colId = jsonObject.getInt("colId");
        }
        if (jsonObject.has("colUrl")) {
            colUrl = jsonObject.getString("colUrl");
        }
        if (jsonObject.has("pageId")) {
            pageId = jsonObject.getInt("pageId");
        }
        if (jsonObject.has("pageUrl")) {
            pageUrl = jsonObject.getString("pageUrl");
        }
        if (jsonObject.has("shareImg")) {
            shareImg = jsonObject.getString("shareImg");
        }
        if (jsonObject.has("detailShareImg")) {
            detailShareImg = jsonObject.getString("detailShareImg");
        }
        if (jsonObject.has("shareTitle")) {
            shareTitle = jsonObject.getString("shareTitle");
        }
        if (jsonObject.has("yifenUrl")) {
            yifenUrl = jsonObject.getString("yifenUrl");
        }

        // Read last, so a bad experience value throws only after every other key was read, and all
        // of them are discarded.
        if (jsonObject.has("experience")) {
            experience = jsonObject.getInt("experience");
        }
    }

    public final long getId() {
        return id;
    }

    /**
     * The only setter: the nickname can be replaced after parsing, and every other field is fixed
     * once the object is built.
     */
    public final void setConNickName(String conNickName) {
        this.conNickName = conNickName;
    }

    public final int getConType() {
        return conType;
    }

    public final String getConCustNo() {
        return conCustNo;
    }

    public final String getConNickName() {
        return conNickName;
    }

    public final String getConPortraitUrl() {
        return conPortraitUrl;
    }

    public final String getCreateDttm() {
        return createDttm;
    }

    public final String getMsg() {
        return msg;
    }

    public final String getReMsg() {
        return reMsg;
    }

    public final long getCommentId() {
        return commentId;
    }

    public final String getContent() {
        return content;
    }

    public final String getReContent() {
        return reContent;
    }

    /**
     * Returns the int read from "timelineType", or 0 when the key was absent.
     */
    public final int getTimelineType() {
        return timelineType;
    }

    public final String getExcerptTitle() {
        return excerptTitle;
    }

    public final String getCategName() {
        return categName;
    }

    public final String getCategLabel() {
        return categLabel;
    }

    /**
     * Returns the numeric id, or 0 when "bookId" was absent.
     */
    public final long getBookId() {
        return bookId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getAuthor() {
        return author;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final String getShareImg() {
        return shareImg;
    }

    /**
     * Builds one line of name=value pairs. Null strings print as "null" through
     * StringBuilder.append, so in logs an absent key and the text "null" look the same.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ContactMe [id=");
        builder.append(id);
        builder.append(", conType=");
        builder.append(conType);
        builder.append(", conUserId=");
        builder.append(conUserId);
        builder.append(", conCustNo=");
        builder.append(conCustNo);
        builder.append(", conNickName=");
        builder.append(conNickName);
        builder.append(", conPortraitUrl=");
        builder.append(conPortraitUrl);
        builder.append(", createDttm=");
        builder.append(createDttm);
        builder.append(", feedbackId=");
        builder.append(feedbackId);
        builder.append(", msg=");
        builder.append(msg);
        builder.append(", reFeedbackId=");
        builder.append(reFeedbackId);
        builder.append(", reMsg=");
        builder.append(reMsg);
        builder.append(", commentId=");
        builder.append(commentId);
        builder.append(", content=");
        builder.append(content);
        builder.append(", score=");
        builder.append(score);
        builder.append(", reCommentId=");
        builder.append(reCommentId);
        builder.append(", reContent=");
        builder.append(reContent);
        builder.append(", timelineId=");
        builder.append(timelineId);
        builder.append(", timelineType=");
        builder.append(timelineType);
        builder.append(", excerptId=");
        builder.append(excerptId);
        builder.append(", excerptTitle=");
        builder.append(excerptTitle);
        builder.append(", code=");
        builder.append(code);
        builder.append(", categName=");
        builder.append(categName);
        builder.append(", categLabel=");
        builder.append(categLabel);
        builder.append(", bookId=");
        builder.append(bookId);
        builder.append(", cover=");
        builder.append(cover);
        builder.append(", title=");
        builder.append(title);
        builder.append(", author=");
        builder.append(author);
        builder.append(", commentUrl=");
        builder.append(commentUrl);
        builder.append(", categUrl=");
        builder.append(categUrl);
        builder.append(", bookUrl=");
        builder.append(bookUrl);
        builder.append(", linkUrl=");
        builder.append(linkUrl);
        builder.append(", colId=");
        builder.append(colId);
        builder.append(", colUrl=");
        builder.append(colUrl);
        builder.append(", pageId=");
        builder.append(pageId);
        builder.append(", pageUrl=");
        builder.append(pageUrl);
        builder.append(", shareImg=");
        builder.append(shareImg);
        builder.append(", sharetitle=");
        builder.append(shareTitle);
        builder.append(", yifenUrl=");
        builder.append(yifenUrl);

        builder.append(", experience=");
        builder.append(experience);
        builder.append("]");

        return builder.toString();
    }

    public final String getDetailShareImg() {
        return detailShareImg;
    }

    public final String getShareTitle() {
        return shareTitle;
    }

    /**
     * Returns 0 both when the key was absent and when 0 was sent.
     */
    public final int getExperience() {
        return experience;
    }

}
