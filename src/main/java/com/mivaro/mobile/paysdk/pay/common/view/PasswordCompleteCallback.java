/*
 * Callback with one method, onDelete, for a delete key press.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

/**
 *密码输入框删除键回调
 */
public interface PasswordCompleteCallback {
	void onDelete();
}
