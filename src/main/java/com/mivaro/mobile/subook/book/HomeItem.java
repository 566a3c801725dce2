/*
 * Holds one entry of the store home page, read from JSON in one of two layouts chosen by the type
 * argument. Type 0 reads an advert object with target, name, image and link fields. Type 1 reads a
 * column object and maps its id, name and image into the same targetId, displayName and imagePath
 * fields. Fields a layout lacks keep their defaults, and any other type leaves everything unset.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 书城首页类型
 * 
 */
public final class HomeItem implements Serializable {

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    /** 目标类型 */
    private int targetType;
    /** 模板类型对应的目标 ID */
    private long targetId;
    /** 模板类型 */
    private int templId;
    /** 广告标题 */
    private String name;
    /** 目标名称 */
    private String displayName;
    /** 图片 */
    private String imagePath;
    /** 跳转链接 */
    private String linkUrl;

    /**
     * 初始化类信息 此处type分为2种：0和1
     * 
     * @param jsonObject JSONObject
     * @param type int
     */
    public HomeItem(final JSONObject jsonObject, final int type) {
        switch (type) {
            case 0:
                this.targetType = jsonObject.optInt("targetType");
                this.targetId = jsonObject.optLong("targetId");
                this.templId = jsonObject.optInt("templId");
                this.name = jsonObject.optString("name");
                // The payload spells this key targerName.
                this.displayName = jsonObject.optString("targerName");
                this.imagePath = jsonObject.optString("advertImg");
                this.linkUrl = jsonObject.optString("linkUrl");
                break;
            case 1:
                // Type 1 stores colId in targetId, so callers must know which layout built the
                // item. In this layout targetType stays 0, and name and linkUrl stay null.
                this.targetId = jsonObject.optLong("colId");
                this.templId = jsonObject.optInt("templId");
                this.displayName = jsonObject.optString("colName");
                this.imagePath = jsonObject.optString("introImgPath");
                break;
            default:
                break;
        }
    }

    /** 获取目标类型 */
    public int getTargetType() {
        return targetType;
    }

    /** 获取 模板类型对应目标 ID */
    public long getTargetId() {
        return targetId;
    }

    /** 获取模板类型 */
    public int getTemplId() {
        return this.templId;
    }

    /** 获取广告标题 */
    public String getName() {
        return this.name;
    }

    /** 获取目标名称 */
    public String getDisplayName() {
        return this.displayName;
    }

    /** 获取图片 */
    public String getImagePath() {
        return this.imagePath;
    }

    /** 获取跳转链接 */
    public String getLinkUrl() {
        return this.linkUrl;
    }
}
