/*
 * Callback that receives the entered password as one string.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

/**
 * 密码控件输入完成监听器
 */
public interface PasswordInputListener {

    void onInput(String password);

}
