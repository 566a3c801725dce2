/*
 * Toggles an SdkSwitchView on click: it swaps the image to the opposite state, flips switchOn,
 * then passes the new value to onSwitchChangeListener if one is set.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.DrawableRes;

/**
 * 开关点击切换
 */
final class SwitchClickListener implements View.OnClickListener {

	final SdkSwitchView switchView;

	SwitchClickListener(SdkSwitchView switchView) {
		this.switchView = switchView;
	}

	@Override
	public void onClick(View v) {
		if(switchView.switchOn){
			switchView.setImageResource(DrawableRes.switchOff);
		}else{
			switchView.setImageResource(DrawableRes.switchOn);
		}

		switchView.switchOn = !switchView.switchOn;
		if(switchView.onSwitchChangeListener != null){
			switchView.onSwitchChangeListener.onSwitchChanged(switchView.switchOn);
		}
	}
}
