package com.mivaro.mobile.subook.model;

import java.io.Serializable;

/**
 * 个人私信: one row of the person_letter table.
 */
public final class PersonLetter implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String id;
    /** 私信内容 */
    private String message;
    /** 链接地址 */
    private String linkUrl;
    /** 发送者 */
    private String role;
    /** 发送者头像 */
    private String roleHeader;
    /** 发送时间 */
    private String sendTime;
    /** 图片 */
    private String image;
    /** 私信类型, a TargetType value */
    private int type;
    /** 标题 */
    private String title;
    /** 删除状态, 0 when not deleted */
    private int deleteStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleHeader() {
        return roleHeader;
    }

    public void setRoleHeader(String roleHeader) {
        this.roleHeader = roleHeader;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
