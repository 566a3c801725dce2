package com.mivaro.mobile.subook.utils.dialog;

/**
 * Single callback that receives an integer operation type chosen by the user.
 */
public interface OperateListener {
    /**
     * 当某个操作被点击触发
     *
     * @param type
     */
    void onSelect(int type);
}
