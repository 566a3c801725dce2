/*
 * Callback that receives a switch's new checked state.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

/**
 * 开关状态变化回调
 */
public interface SwitchListener {
	void onSwitchChanged(boolean checked);
}
