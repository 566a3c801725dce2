package com.mivaro.mobile.subook.model;

/**
 * These codes describe what to do with a record when syncing. The numbers are stored, so existing
 * codes must not change.
 */
public enum ActionFlag {
    ADD(1),// 增加
    UPDATE(2),// 更新
    NO_ACTION(3),// 无动作
    DELETE(4),// 删除
    TRIAL(5);// 试读

    public int code;

    private ActionFlag(int code) {
        this.code = code;
    }
}
