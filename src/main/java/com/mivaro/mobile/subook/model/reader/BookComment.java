/*
 * Builds a serializable book review from a JSON object and exposes its fields, plus two pieces of
 * state that can change later: the praise count and a read flag. Each key is read only when
 * present. A present value that can't be converted throws a JSONException that is swallowed
 * silently, so every field read after it keeps its default of 0, null or false. The constructor
 * reads evaluationTitle before evaluationContents, so a bad title also leaves the contents, time,
 * portrait, best flag and both counts unset.
 */
package com.mivaro.mobile.subook.model.reader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookComment implements Serializable {

    /**
     * Fixed version for Java serialization; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private long commentId; //图书书评id
    private String custNo; //用户id
    private String evaluationPerson; //用户昵称
    private String score; //评价分数
    private String evaluationContents; //评价内容
    private String evaluationTime; //评价时间
    private String portraitUrl; //用户头像
    /**
     * Kept as the raw string from the JSON and not converted to a boolean.
     */
    private String best; //是否是精选书评
    private int replyCount; //回复数量
    private int praiseCount; //点赞数量
    private String evaluationTitle;
    /**
     * Starts false on every new instance, including freshly parsed ones; only markRead changes it,
     * and nothing here sets it back.
     */
    private boolean read = false;

    public BookComment(JSONObject jsonObject) {
        try {
            if (jsonObject.has("commentId")) {
                commentId = jsonObject.getLong("commentId");
            }
            if (jsonObject.has("custNo")) {
                custNo = jsonObject.getString("custNo");
            }
            if (jsonObject.has("evaluationPerson")) {
                evaluationPerson = jsonObject.getString("evaluationPerson");
            }
            if (jsonObject.has("score")) {
                score = jsonObject.getString("score");
            }
            if (jsonObject.has("evaluationTitle")) {
                evaluationTitle = jsonObject.getString("evaluationTitle");
            }
            if (jsonObject.has("evaluationContents")) {
                evaluationContents = jsonObject.getString("evaluationContents");
            }
            if (jsonObject.has("evaluationTime")) {
                evaluationTime = jsonObject.getString("evaluationTime");
            }
            if (jsonObject.has("portraitUrl")) {
                portraitUrl = jsonObject.getString("portraitUrl");
            }
            if (jsonObject.has("best")) {
                best = jsonObject.getString("best");
            }
            if (jsonObject.has("replyCount")) {
                replyCount = jsonObject.getInt("replyCount");
            }
            if (jsonObject.has("praiseCount")) {
                praiseCount = jsonObject.getInt("praiseCount");
            }
        } catch (JSONException e) {
        }
    }

    public final long getCommentId() {
        return commentId;
    }

    public final String getCustNo() {
        return custNo;
    }

    public final String getEvaluationPerson() {
        return evaluationPerson;
    }

    public final String getScore() {
        return score;
    }

    public final String getEvaluationContents() {
        return evaluationContents;
    }

    public final String getEvaluationTime() {
        return evaluationTime;
    }

    public final String getPortraitUrl() {
        return portraitUrl;
    }

    public final String getBest() {
        return best;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Replaces the count parsed from JSON; the new value is stored as given.
     */
    public final void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public final boolean isRead() {
        return read;
    }

    public final void markRead() {
        this.read = true;
    }

}
