package com.mivaro.mobile.paysdk.kernel.view;

/**
 * 删除键
 */
public interface OnBackspaceListener {
	/**
	 * 删除后通知
	 */
	void onBackspace();
}
