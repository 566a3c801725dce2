package com.mivaro.mobile.subook.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The book category
 */
public final class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    // The category id
    private String id;

    // The category name
    private String name;

    // The categories, separated by ","
    private static String categories;

    public Category() {
    }

    /**
     * Constructor
     *
     * @param id         The id
     * @param name       The name
     * @param categories The categories
     */
    public Category(String id, String name, String categories) {
        this.id = id;
        this.name = name;
        // The constructor overwrites the shared static list, so building any Category resets it
        // for every caller.
        Category.categories = categories;
    }

    /**
     * Get categories
     *
     * @return categories
     */
    public static String getCategories() {
        return categories;
    }

    /**
     * Set categories
     *
     * @param categories
     */
    public static void setCategories(String categories) {
        Category.categories = categories;
    }

    /**
     * Get the category names with an empty first entry
     *
     * @return The category name list
     */
    public static List<String> getCategoryNamesWithAll() {
        List<String> list = new ArrayList<String>();
        // The leading "" is a placeholder entry at index 0, so the positions of the real names are
        // shifted by one compared with getCategoryNames.
        list.add("");
        String[] array = splitCategories();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }
        return list;
    }

    /**
     * Get the category names
     *
     * @return the category names
     */
    public static List<String> getCategoryNames() {
        List<String> list = new ArrayList<String>();
        String[] array = splitCategories();
        for (int i = 0; i < array.length; i++) {
            list.add(array[i]);
        }

        return list;
    }

    private static String[] splitCategories() {
        String[] array;
        // A null or empty list gives an empty array and never the single element [""] that
        // splitting "" would give.
        if (TextUtils.isEmpty(categories)) {
            array = new String[0];
        } else {
            // Parts are not trimmed. Empty parts between commas are kept, while trailing empty
            // parts are dropped by split.
            array = categories.split(",");
        }
        return array;
    }

    /**
     * Get category id
     *
     * @return The category id
     */
    public String getId() {
        return id;
    }

    /**
     * Set the id
     *
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get category name
     *
     * @return The category name
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name
     *
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }
}
