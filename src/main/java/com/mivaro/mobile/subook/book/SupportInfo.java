/*
 * Holds the initial and current support counts for a book, read with optLong, so a missing count
 * is 0. BookDetailResponse builds one from its potentialGreate object when that key exists.
 */
package com.mivaro.mobile.subook.book;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 图书详情潜力大神支持包含信息
 * 
 */
public final class SupportInfo implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    /** 初始支持数 */
    private long initSupportCount;
    /** 支持数 */
    private long supportCount;

    /**
     * 初始化支持信息
     * 
     * @param json json串
     */
    public SupportInfo(final JSONObject json) {

        this.initSupportCount = json.optLong("initSupportCount");
        this.supportCount = json.optLong("supportCount");
    }

    /** 初始支持数 */
    public long getInitSupportCount() {
        return initSupportCount;
    }

    /** 支持数 */
    public long getSupportCount() {
        return supportCount;
    }

}
