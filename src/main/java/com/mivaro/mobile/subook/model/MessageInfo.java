package com.mivaro.mobile.subook.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message info model
 */
public final class MessageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // The id of message
    private String id;

    // The title of message
    private String title;

    // The content of message
    private String content;

    // The message server time in milliseconds
    private String timeMillis;

    // The ad type
    private String adTypeCode;

    // The user id
    private String userId;

    // the ad id
    private String adId;

    // The link address
    private String linkAddress;

    // the token
    private String token;

    // the delete status
    private String deleteStatus;

    // the read status
    private String readStatus;

    /**
     * An empty message with every field null, to be filled through the setters.
     */
    public MessageInfo() {
    }

    /**
     * Constructor
     *
     * @param json The message info json
     */
    public MessageInfo(JSONObject json) {
        // A JSONException from any key stops parsing, so the fields after it stay null; fields
        // parsed before it keep their values and no error reaches the caller.
        try {
            // Each key is optional. A missing key leaves its field null, and only the id, title
            // and content keep their surrounding whitespace.
            if (json.has("msgId")) {
                this.id = json.getString("msgId");
            }

            if (json.has("msgName")) {
                this.title = json.getString("msgName");
            }

            if (json.has("messageContent")) {
                this.content = json.getString("messageContent");
            }

            if (json.has("serverTimeMillis")) {
                // The time stays a string, so a caller that needs a number must parse it and
                // handle a null or non-numeric value.
                this.timeMillis = json.getString("serverTimeMillis").trim();
            }

            if (json.has("adTypeCode")) {
                this.adTypeCode = json.getString("adTypeCode").trim();
            }

            if (json.has("adId")) {
                this.adId = json.getString("adId").trim();
            }

            if (json.has("userId")) {
                this.userId = json.getString("userId").trim();
            }

            if (json.has("textUrl")) {
                this.linkAddress = json.getString("textUrl").trim();
            }

            if (json.has("token")) {
                this.token = json.getString("token").trim();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Get the id of message
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id of message
     *
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get the title of message
     *
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the content of message
     *
     * @param content The content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Get the content of message
     *
     * @return The content
     */
    public String getContent() {
        return content;
    }

    /**
     * Set the ad id
     *
     * @param adId The ad id
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * Get the ad id
     *
     * @return the ad id
     */
    public String getAdId() {
        return this.adId;
    }

    /**
     * Set the ad type
     *
     * @param adTypeCode the ad type code
     */
    public void setAdTypeCode(String adTypeCode) {
        this.adTypeCode = adTypeCode;
    }

    /**
     * Get the ad type
     *
     * @return the ad type code
     */
    public String getAdTypeCode() {
        return this.adTypeCode;
    }

    /**
     * Set time millis
     *
     * @param timeMillis
     */
    public void setTimeMillis(String timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * Get time millis
     *
     * @return time millis
     */
    public String getTimeMillis() {
        return timeMillis;
    }

    /**
     * Set user id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get user id
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Set link address
     *
     * @param linkAddress link address
     */
    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    /**
     * Get link address
     *
     * @return link address
     */
    public String getLinkAddress() {
        return this.linkAddress;
    }

    /**
     * Set read status
     *
     * @param status read status
     */
    public void setReadStatus(String status) {
        this.readStatus = status;
    }

    /**
     * Get token
     *
     * @return token
     */
    public String getToken() {
        return this.token;
    }

    /**
     * Set the title of message
     *
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object object) {
        // Ids are compared by content, so two messages built from separate JSON parses with equal
        // ids are equal; two messages with null ids are also equal.
        return (object instanceof MessageInfo) && (this.id == null
                ? ((MessageInfo) object).id == null : this.id.equals(((MessageInfo) object).id));
    }

    @Override
    public int hashCode() {
        // The hash comes from the id, so it follows the equals rule above.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // The key is printed as "timeMillisecond" and not as the field name, and deleteStatus is
        // printed though nothing in this class ever sets it.
        return "MessageInfo [id=" + id + ", title=" + title + ", content=" + content
                + ", timeMillisecond=" + timeMillis + ", adTypeCode=" + adTypeCode
                + ", userId=" + userId + ", adId=" + adId + ", linkAddress=" + linkAddress
                + ", deleteStatus=" + deleteStatus + ", readStatus=" + readStatus + ", token="
                + token + "]";
    }
}
