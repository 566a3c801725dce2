package com.mivaro.mobile.subook.model2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推荐软件: one app of the recommended-apps list.
 */
public final class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 软件名称 */
    private String appName;
    /** 软件简介 */
    private String appIntro;
    /** 图标地址 */
    private String iconUrl;
    /** 安装包下载地址 */
    private String fileUrl;
    /** 安装包大小 */
    private String size;

    public AppInfo(JSONObject json) {
        this.appName = json.optString("appName");
        this.appIntro = json.optString("appIntro");
        this.iconUrl = json.optString("iconUrl");
        this.fileUrl = json.optString("fileUrl");
        this.size = json.optString("size");
    }

    public String getAppName() {
        return appName;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getSize() {
        return size;
    }
}
