/*
 * Holds a notification message parsed from JSON and lets a list of them be sorted newest first by
 * send time. The JSON constructor reads each key only when present and lets a JSONException
 * escape, so a bad value yields no object. compareTo parses both send-time strings through
 * DateUtil and returns the reverse of the usual order, so a sort puts later times first. A message
 * with no send time counts as time 0 and sorts after any dated one.
 */
package com.mivaro.mobile.subook.model2;

import android.text.TextUtils;

import com.mivaro.mobile.subook.utils.DateUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the raw Comparable, so compareTo takes Object and casts it; comparing with anything
 * that isn't a NotifyMessage throws ClassCastException.
 */
public final class NotifyMessage implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String type;
    private String heading;
    private String message; // 内容
    private String img;
    private String linkUrl;
    private String targetId;
    private String role;
    private String rolePortrait;
    private String sendDttm;

    public NotifyMessage() {
    }

    public NotifyMessage(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("id")) {
            id = jsonObject.getInt("id");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.getString("title");
        }
        if (jsonObject.has("type")) {
            type = jsonObject.getString("type");
        }
        if (jsonObject.has("targetId")) {
            targetId = jsonObject.getString("targetId");
        }
        if (jsonObject.has("heading")) {
            heading = jsonObject.getString("heading");
        }
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        if (jsonObject.has("img")) {
            img = jsonObject.getString("img");
        }
        if (jsonObject.has("linkUrl")) {
            linkUrl = jsonObject.getString("linkUrl");
        }
        if (jsonObject.has("role")) {
            role = jsonObject.getString("role");
        }
        if (jsonObject.has("rolePortrait")) {
            rolePortrait = jsonObject.getString("rolePortrait");
        }
        if (jsonObject.has("sendDttm")) {
            sendDttm = jsonObject.getString("sendDttm");
        }
        position = 0;
    }

    private int position;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getImg() {
        return img;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final String getHeading() {
        return heading;
    }

    public final void setSendDttm(String sendDttm) {
        this.sendDttm = sendDttm;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final String getSendDttm() {
        return sendDttm;
    }

    public final String getTargetId() {
        return targetId;
    }

    /**
     * Returns the same stored string as getSendDttm, with no formatting.
     */
    public final String getSendDttmRaw() {
        return sendDttm;
    }

    @Override
    public final int compareTo(Object another) {
        final NotifyMessage mine = this;
        final NotifyMessage anotherMsg = (NotifyMessage) another;
        // A default of 0 stands for a missing or empty send time. For example, an undated message
        // compared with one whose parsed time is 1000 returns 1 and is placed after it.
        long mineTime = 0L;
        long anotherTime = 0L;
        if (!TextUtils.isEmpty(mine.sendDttm)) {
            mineTime = DateUtil.parseTime(mine.sendDttm);
        }
        if (!TextUtils.isEmpty(anotherMsg.sendDttm)) {
            anotherTime = DateUtil.parseTime(anotherMsg.sendDttm);
        }
        new StringBuilder("thisSendDttm = ").append(mineTime).append(";anotherSendDttm=").append(anotherTime);
        // Reversed from the natural order: an earlier time returns 1 so the later message sorts
        // first. Equal times, including two undated messages, return 0.
        if (mineTime < anotherTime) {
            return 1;
        }
        if (mineTime > anotherTime) {
            return -1;
        }
        return 0;
    }

}
