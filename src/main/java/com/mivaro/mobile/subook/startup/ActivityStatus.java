/*
 * Holds an activity status code and a validity day count, read leniently from JSON so that missing
 * values become 0. The no-argument constructor also leaves both at 0.
 */
package com.mivaro.mobile.subook.startup;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 活动状态
 * 
 */
public final class ActivityStatus implements Serializable {

    /** 序列号 */
    private static final long serialVersionUID = 1L;
    private int activityStatus; // 活动状态
    private int validityDay; // 有效期

    /** 无参构造函数 */
    public ActivityStatus() {
        super();
    }

    /**
     * 活动状态
     * 
     * @param json json串
     */
    public ActivityStatus(final JSONObject json) {
        this.activityStatus = json.optInt("activityStatus");
        this.validityDay = json.optInt("validityDay");
    }

    /**
     * 获取活动状态
     * 
     * @return 活动状态
     */
    public int getActivityStatus() {
        return activityStatus;
    }

    /** 获取有效期 */
    public int getValidityDay() {
        return validityDay;
    }
}
