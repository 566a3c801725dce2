package com.mivaro.cloud.push.pushservice;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * PushMessage contains important values which you are interested in. Although there may be some APIs to get,<br>
 * the most important members are getters for convenience.
 */

public class PushMessage implements Serializable {
    /**
     * Fixed so the serialized form of this class stays compatible while its fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Defaults to 1, so a message with no parsed type is treated as pass-through.
     */
    private int pushType = 1;  // 1:透传/自定义消息; 0:通知消息
    private String appId;
    private String userId;
    private String messageId;
    private String sdkChannel;
    private String content;
    private boolean isNotified;
    private int notifyId;
    private int notifyType;
    private String description;
    private String title;
    private HashMap<String,String> extra;

    /**
     * Text fields start as "" and extra as an empty map, but messageId and sdkChannel stay null
     * until set.
     */
    public PushMessage() {
        appId = "";
        userId = "";
        content = "";
        isNotified = false;
        description = "";
        title = "";
        extra = new HashMap<String,String>();
    }

    // Getters

    /**
     * Get the app id of the message
     * @return
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Get the push message/content text
     * @return
     */
    public String getContent() {
        return content;
    }

    /**
     * Get the push description text
     * @return
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Get the extra values, key and value are both String types
     * @return
     */
    public HashMap<String,String> getExtra() {
        return extra;
    }

    /**
     * Get the message id
     * @return
     */
    public String getMessageId() {
        return messageId;
    }
    
    public int getNotifyId() {
        return notifyId;
    }
    
    public int getNotifyType() {
        return notifyType;
    }
    
    public int getPushType() {
        return pushType;
    }

    public String getSdkChannel() {
        return sdkChannel;
    }
    
    /**
     * Get the push title text
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the user id which developers use to identify different users.
     * @return
     */
    public boolean isNotified() {
        return isNotified;
    }

    /**
     * Get the user id which developers use to identify different users.
     * @return
     */
    public String getUserId() {
        return userId;
    }

    // Setters
    public void setAppId(String appId) {
        this.appId = appId;
    }
    
    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * The contents are copied into the map this message already holds, so a later change to the
     * caller's map does not affect it; null just empties it.
     */
    public void setExtra(HashMap<String, String> map) {
        this.extra.clear();
        if (map != null) {
            this.extra.putAll(map);
        }
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
    
    public void setNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }

    public void setNotifyId(int id) {
        this.notifyId = id;
    }
    
    public void setNotifyType(int type) {
        this.notifyType = type;
    }
    
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replaces the fields with the bundle values, so missing keys become null, false or 0; extra
     * can become null here.
     */
    public void fromBundle(Bundle args) {
        if (args != null) {
            this.messageId = args.getString("messageId");
            this.content = args.getString("content");
            this.description = args.getString("description");
            this.title = args.getString("title");
            this.isNotified = args.getBoolean("isNotified");
            this.notifyId = args.getInt("notifyId");
            this.notifyType = args.getInt("notifyType");
            this.extra = (HashMap<String, String>) args.getSerializable("extra");
        }
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(200);
        sb.append("pushType={").append(pushType).append("},").
            append("appId={").append(appId).append("},").
            append("userId={").append(userId).append("},");
        sb.append("messageId={").append(messageId).append("},").
            append("sdkchannel={").append(sdkChannel).append("},").
            append("content={").append(content).append("},");
        sb.append("description={").append(description).append("},").
            append("title={").append(title).append("},").
            append("isNotified={").append(isNotified).append("},");
        sb.append("notifyId={").append(notifyId).append("},").
            append("notifyType={").append(notifyType).append("}, ");
        // The extra map prints through its own toString.
        sb.append("extra={").append(extra).append("}");
        return sb.toString();
    }
}
