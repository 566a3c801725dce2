package com.mivaro.mobile.subook.model;

import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user info
 */
public final class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // The user id
    private String userId;

    // The account
    private String account;

    // The name
    private String name;

    // The nick name
    private String nickName;

    // The birthday
    private String birthday;

    // The sex
    private String sex;

    // The motto
    private String motto;

    // The portrait url
    private String portraitUrl;

    // The contact
    private String contact;

    // The last active time
    private long lastActiveTime;

    // The create time
    private long createTime;

    // The update time
    private long updateTime;

    // The level
    private int level;

    // The category
    private Category category;

    // The phone no
    private String phoneNo;

    // The attention count
    private int attentionCount;

    // The fan count
    private int fanCount;

    // The comment count
    private int commentCount;

    // The excerpt count
    private int excerptCount;

    // The subscription count
    private int subscriptionCount;

    // The attention flag
    private int attentionFlag;

    // favority count
    private int favoriteCount;

    // signature
    private String signature = "";

    // the timeline flag
    private int timelineFlag = -1;

    // yifenAuth flag
    private int yifenAuth;

    /**
     * Constructor
     */
    public UserInfo() {
    }

    /**
     * Constructor
     *
     * @param json The user info json
     */
    public UserInfo(JSONObject json) {
        // userId is read first. When it is missing, a NullPointerException is thrown that this
        // catch does not handle, and it reaches the caller.
        try {
            if (json.has("userId")) {
                this.userId = json.getString("userId");
            } else {
                throw new NullPointerException("the use id can not be null.");
            }

            // When these string keys are absent, the fields get "" instead of null. motto and
            // portraitUrl stay null when absent.
            if (json.has("name")) {
                this.name = json.getString("name");
            } else {
                this.name = "";
            }

            if (json.has("nickName")) {
                this.nickName = json.getString("nickName");
            } else {
                this.nickName = "";
            }

            if (json.has("birthday")) {
                this.birthday = json.getString("birthday");
            } else {
                this.birthday = "";
            }

            if (json.has("sex")) {
                this.sex = json.getString("sex");
            } else {
                this.sex = "";
            }

            if (json.has("phoneNo")) {
                this.phoneNo = json.getString("phoneNo");
            } else {
                this.phoneNo = "";
            }

            if (json.has("account")) {
                this.account = json.getString("account");
            } else {
                this.account = "";
            }

            if (json.has("motto")) {
                this.motto = json.getString("motto");
            }

            if (json.has("portraitUrl")) {
                this.portraitUrl = json.getString("portraitUrl");
            }

            if (json.has("attentionCount")) {
                this.attentionCount = json.getInt("attentionCount");
            }

            if (json.has("fanCount")) {
                this.fanCount = json.getInt("fanCount");
            }

            if (json.has("commentCount")) {
                this.commentCount = json.getInt("commentCount");
            }

            if (json.has("excerptCount")) {
                this.excerptCount = json.getInt("excerptCount");
            }

            if (json.has("subscriptionCount")) {
                this.subscriptionCount = json.getInt("subscriptionCount");
            }

            if (json.has("attentionFlag")) {
                this.attentionFlag = json.getInt("attentionFlag");
            }

            // When the key is absent, timelineFlag keeps its field default of -1. All other
            // counters and flags default to 0.
            if (json.has("timelineFlag")) {
                this.timelineFlag = json.getInt("timelineFlag");
            }

            if (json.has("yifenAuth")) {
                this.yifenAuth = json.getInt("yifenAuth");
            }

            // The JSON key is spelled "favorityCount", and it is read into favoriteCount.
            if (json.has("favorityCount")) {
                this.favoriteCount = json.getInt("favorityCount");
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Get the user id
     *
     * @return the user id
     */
    public String getUserId() {
        // The id is returned as stored, and may be empty or null.
        return this.userId;
    }

    /**
     * Set the create time
     *
     * @param createTime The create time
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Set the category
     *
     * @param category The category
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Set the user id
     *
     * @param userId The userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Get the name
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the update time
     *
     * @param updateTime The update time
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Set the nick name
     *
     * @param nickName The nick name
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Get the display name: the nick name, or else the contact partly masked
     *
     * @return the display name
     */
    public String getDisplayName() {
        String displayName = "";

        if (TextUtils.isEmpty(this.nickName)) {
            // Masking applies only to contacts longer than 11 characters. Shorter or empty
            // contacts are returned unmasked, and that may be null.
            if (!TextUtils.isEmpty(this.contact) && this.contact.length() > 11) {

                StringBuffer name = new StringBuffer(16);

                if (this.contact.contains("@")) {

                    int index = this.contact.lastIndexOf("@");

                    String right = this.contact.substring(index - 1, this.contact.length());
                    String left = this.contact.substring(0, index - 1);

                    int p1 = 1;
                    int p2 = 3;
                    String start = left.substring(0, (left.length() * p1) / p2);
                    name.append(start);
                    name.append("**");
                    name.append(right);
                } else {
                    // The first 5 and the last 4 characters are kept. For example, a 12-digit
                    // "138001234567" becomes "13800**4567".
                    int leftLen = 5;
                    int rightLen = 4;
                    String right = contact.substring(this.contact.length() - rightLen,
                            this.contact.length());
                    String left = this.contact.substring(0, leftLen);
                    name.append(left);
                    name.append("**");
                    name.append(right);
                }
                displayName = name.toString();
            } else {
                displayName = this.contact;
            }
        } else {
            displayName = this.nickName;
        }

        return displayName;
    }

    /**
     * Set the last active time
     *
     * @param lastActiveTime The last active time
     */
    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * Set the account
     *
     * @param account The account
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Get the create time
     *
     * @return the create time
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * Set the contact
     *
     * @param contact The contact
     */
    public void setContact(String contact) {
        this.contact = contact;
    }

    /**
     * Get the update time
     *
     * @return the update time
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Set the motto
     *
     * @param motto The motto
     */
    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Get the level
     *
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Set the portrait url
     *
     * @param portraitUrl The portrait url
     */
    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    /**
     * Get the account
     *
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * Set signature
     *
     * @param signature The signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Get the contact
     *
     * @return the contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * Get the last active time
     *
     * @return the last active time
     */
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * Get the category
     *
     * @return The category
     */
    public Category getCategory() {
        return category;
    }

    /**
     * Get the motto, falling back to the default motto when empty
     *
     * @return The motto
     */
    public String getMotto() {
        // The literal string "null" counts as empty as well. The default replaces the stored
        // field, so later calls return it too, and setMotto is needed to change it.
        if (TextUtils.isEmpty(this.motto) || this.motto.equals("null")) {
            // This needs the application singleton to be initialized and reads the localized
            // resource string.
            this.motto = SNApplication.getInstance().getResources().getString(R.string.motto_default);
        }
        return this.motto;
    }

    /**
     * Get the portrait url
     *
     * @return The portrait url
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Get signature
     *
     * @return The signature
     */
    public String getSignature() {
        return this.signature;
    }

    /**
     * Get attention count
     *
     * @return The attention count
     */
    public int getAttentionCount() {
        return this.attentionCount;
    }

    /**
     * Get fan count
     *
     * @return The fan count
     */
    public int getFanCount() {
        return this.fanCount;
    }

    /**
     * Get comment count
     *
     * @return The comment count
     */
    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * Get excerpt count
     *
     * @return The excerpt count
     */
    public int getExcerptCount() {
        return this.excerptCount;
    }

    /**
     * Get subscription count
     *
     * @return The subscription count
     */
    public int getSubscriptionCount() {
        return this.subscriptionCount;
    }

    /**
     * Get attention flag
     *
     * @return The attention flag
     */
    public int getAttentionFlag() {
        return this.attentionFlag;
    }

    /**
     * Get timeline flag
     *
     * @return The timeline flag
     */
    public int getTimelineFlag() {
        return this.timelineFlag;
    }

    /**
     * Get yifen auth
     *
     * @return The yifen auth
     */
    public int getYifenAuth() {
        return this.yifenAuth;
    }

    /**
     * Get favorite count
     *
     * @return The favorite count
     */
    public int getFavoriteCount() {
        return this.favoriteCount;
    }
}
