/*
 * Receives SheetTransferTitleBar clicks, passing BUTTON_BACK or BUTTON_SHOW as which.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

/**
 * 标题栏点击监听器
 */
public interface TitleBarListener {

	void onTitleBarClick(int which);
}
