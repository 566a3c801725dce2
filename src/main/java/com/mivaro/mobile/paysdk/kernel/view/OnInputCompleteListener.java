package com.mivaro.mobile.paysdk.kernel.view;

/**
 * 输入完成监听
 */
public interface OnInputCompleteListener {
	/**
	 * 完成信息
	 * @param inputString 输入内容
	 */
	void onInputComplete(String inputString);
}
