/*
 * Holds one category's id and name, read leniently from JSON. A missing categId becomes 0 and a
 * missing categName an empty string.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图书子类元素
 * 
 */
public final class CategoryItem implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private long categId; // 子类ID
    private String categName; // 分类名称

    /**
     * 图书子类元素
     * 
     * @param json json串
     */
    public CategoryItem(final JSONObject json) {
        this.categId = json.optLong("categId");
        this.categName = json.optString("categName");
    }

    /** 获取分类名称 */
    public String getCategName() {
        return categName;
    }

}
