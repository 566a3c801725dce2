package com.mivaro.mobile.transfersdk.pay.common.view;

/**
 * Listener for title bar.
 */
public interface OnTitleBarClickListener {
	/**
	 * On Title bar click.
	 * 
	 * @param index
	 *            0 stands for left button, 1 stands for right button.
	 */
	void onTitleBarClick(int index);
}
