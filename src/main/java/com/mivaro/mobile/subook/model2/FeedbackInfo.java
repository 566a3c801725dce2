/*
 * Plain holder for one feedback entry: content, contact, image URL, time, status and title. Each
 * field is set and read through its own setter and getter with no parsing or checks. Strings start
 * as null and status starts at 0, so an unset status can't be told apart from a status of 0.
 */
package com.mivaro.mobile.subook.model2;

public final class FeedbackInfo {

    private String content; // 内容
    private String contact; // 联系方式
    private String imageUrl; // 图片Url
    private String time; // 时间
    private int status; // 状态
    private String title; // 标题

    public final String getTitle() {
        return title;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getContact() {
        return contact;
    }

    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final int getStatus() {
        return status;
    }

}
