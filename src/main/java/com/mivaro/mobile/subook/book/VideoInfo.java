/*
 * Holds the film or TV block of a book detail response, copied from JSON keys that all start with
 * video. Missing keys give empty strings or 0. The score is kept as text. Only the title, link and
 * image URL have getters.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图书详情影视包含信息
 * 
 */
public final class VideoInfo implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private String title; // 视频标题
    private long playCount; // 播放数量
    private String score; // 视频评分
    private String linkUrl; // 视频点击地址
    private String imgUrl; // 视频图片地址

    /**
     * 初始化影视信息
     * 
     * @param json json串
     */
    public VideoInfo(final JSONObject json) {

        this.title = json.optString("videoTitle");
        this.playCount = json.optLong("videoPlayCount");
        this.score = json.optString("videoScore");
        this.linkUrl = json.optString("videoLinkUrl");
        this.imgUrl = json.optString("videoImgUrl");
    }

    /** 获取视频标题 */
    public String getTitle() {
        return title;
    }

    /** 获得视频点击地址 */
    public String getLinkUrl() {
        return linkUrl;
    }

    /** 获得视频图片地址 */
    public String getImgUrl() {
        return imgUrl;
    }

}
