/*
 * Synchronisation actions, each carrying a fixed integer in value; SyncActionThread switches on
 * these constants.
 */
package com.mivaro.mobile.subook.auth.bookmark;

/**
 * 同步类型
 */
public enum SyncAction {
    BATCH_UP(1), BATCH_DOWN(2), SINGLE_ADD(3), SINGLE_UPDATE(4), BATCH_DELETE(5), SINGLE_BUY(
            6), SUE_REPLACE_SU(7);

    /**
     * 值
     */
    public int value;

    /**
     * 构造
     */
    private SyncAction(int value) {
        this.value = value;
    }
}
