/*
 * Represents one category in a BookListResult, keeping a back-reference to that result along with
 * the category id and name. One constructor builds an entry from a name with the fixed id 1. The
 * other reads both values strictly from JSON and fails if either key is missing or has the wrong
 * type.
 */
package com.mivaro.mobile.subook.book;

import org.json.JSONObject;

/**
 * 子类元素引用
 * 
 */
public final class CategoryRef {

    /**
     * A package-visible, final link to the list result this entry belongs to.
     */
    final BookListResult owner;
    private long categId; // 分类ID
    private String categName; // 分类名称

    /**
     * 初始化子类元素
     * 
     * @param owner BookListResult
     * @param name 名称
     */
    public CategoryRef(BookListResult owner, String name) {
        this.owner = owner;
        // Name-only entries always get id 1.
        categId = 1; // 默认分类ID
        categName = name;
    }

    /**
     * 初始化子类元素
     * 
     * @param owner BookListResult
     * @param categories json串
     */
    public CategoryRef(BookListResult owner, JSONObject categories) {
        try {
            this.owner = owner;
            // getLong and getString throw a JSONException for a missing or mistyped key, unlike
            // the opt getters used in most other classes here.
            categId = categories.getLong("categId");
            categName = categories.getString("categName");

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** 获取分类ID */
    public long getCategId() {
        return categId;
    }

    /** 获取分类名称 */
    public String getCategName() {
        return categName;
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
