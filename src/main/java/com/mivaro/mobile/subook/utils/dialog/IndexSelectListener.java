package com.mivaro.mobile.subook.utils.dialog;

/**
 * Single-method callback for an index choice.
 */
public interface IndexSelectListener {
    /**
     * 选择的序号，从0开始
     *
     * @param index
     */
    void onIndexSelected(int index);
}
