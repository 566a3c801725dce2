/*
 * Callbacks for the checkbox and the two buttons of BigAdDialog.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface BigAdListener {
    void onCheckedChange(boolean isChecked);

    /**
     * @param isLeftButtonClick 左边或者右边按钮的点击
     */
    void onButtonClick(boolean isLeftButtonClick);
}
