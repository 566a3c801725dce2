/*
 * Plain holder for a channel's id, name and sort position, filled through setters; the fields
 * start at 0 or null.
 */
package com.mivaro.mobile.subook.model2;

public final class ChannelItem {

    private int id;

    private String name;

    public final int getId() {
        return id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Only stored here; this class does no ordering by it.
     */
    private int sort;// 表示排列顺序

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final int getSort() {
        return sort;
    }

}
