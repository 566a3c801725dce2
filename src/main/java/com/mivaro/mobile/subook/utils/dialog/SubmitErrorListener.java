package com.mivaro.mobile.subook.utils.dialog;

/**
 * isSubmit false comes with error -1 and null text; true comes with the chosen index and the input
 * text.
 */
public interface SubmitErrorListener {
    /**
     * 提交错误信息后回调
     * @param isSubmit
     * @param error
     * @param text
     */
    void onSubmit(boolean isSubmit, int error, String text);
}
