/*
 * Holds one area entry, a name and a categoryId string, read from a JSON object. BookRankSection
 * builds these for its boy and girl area lists.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 分类信息
 * 
 */
public final class AreaInfo implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private String areaName; // 分类名称
    private String categoryId; // 分类对应的categoryId

    /**
     * 初始化分类信息
     * 
     * @param value json对象
     */
    public AreaInfo(final JSONObject value) {
        // optString gives an empty string for a missing key, so neither field is null after this
        // constructor.
        areaName = value.optString("areaName");
        categoryId = value.optString("categoryId");
    }

    /** 获取分类名称 */
    public String getAreaName() {
        return areaName;
    }

    /** 获取分类categoryId */
    public String getCategoryId() {
        return categoryId;
    }

}
