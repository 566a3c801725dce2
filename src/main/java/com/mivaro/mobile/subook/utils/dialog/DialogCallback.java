/*
 * Single no-argument callback, stored on PaySuccessDialog and run by its button listeners before
 * dismissal.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface DialogCallback {

    /** 付款成功对话框中点击“阅读”或关闭时回调 */
    void onAction();

}
