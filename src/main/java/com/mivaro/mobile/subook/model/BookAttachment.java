/*
 * Serializable holder for an attachment's id, name and integer operation flag. A fresh instance
 * reads id -1, empty name and flag -1 until the setters change them.
 */
package com.mivaro.mobile.subook.model;

import java.io.Serializable;

/** 电子书附件 */
public final class BookAttachment implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    /** ID */
    private long id = -1;

    /** 名称 */
    private String name = "";

    /**
     * 对附件的操作
     */
    private int flag = -1;

    public long getId() {
        return id;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

}
