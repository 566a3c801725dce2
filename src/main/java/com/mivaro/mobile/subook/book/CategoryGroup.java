/*
 * Parses a named group of categories: an id, a title and the CategoryItem list under sortDetail.
 * Construction fails with the original exception when sortDetail is missing or any entry in it is
 * not an object.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图书组
 * 
 */
public final class CategoryGroup implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    private long id; // 分组ID
    private String title; // 分组名称
    private List<CategoryItem> categories; // 子类列表

    /**
     * 初始化图书组
     * 
     * @param json json串
     */
    public CategoryGroup(final JSONObject json) {
        try {

            this.id = json.optLong("id");
            this.title = json.optString("title");
            // sortDetail is required and read with getJSONArray. Its checked JSONException passes
            // through sneakyThrow, so the object is never returned even though id and title are
            // already set.
            JSONArray jsonArray = json.getJSONArray("sortDetail");

            this.categories = new ArrayList<CategoryItem>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                categories.add(new CategoryItem(jsonArray.getJSONObject(i)));
            }
        } catch (Throwable e) {
            // Rethrows unchanged, so callers see the JSONException itself rather than a wrapper.
            throw sneakyThrow(e);
        }
    }

    /** 获取分组ID */
    public long getId() {
        return id;
    }

    /** 获取分组名称 */
    public String getTitle() {
        return title;
    }

    /** 获取子类列表 */
    public List<CategoryItem> getCategories() {
        return categories;
    }

    /** 不经包装地重新抛出异常（包括受检异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
