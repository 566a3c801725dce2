/*
 * Receives the option string picked in OptionsPopUpWindow's list.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.view;

/** 选项选择监听器 */
public interface OptionSelectListener {

	void onSelected(String string);

}
