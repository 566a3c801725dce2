/*
 * ImageView that shows an on or off icon from the boolean preference "sdkSwitch". refreshState
 * reads the preference, defaulting to false, sets the matching icon and mirrors the value in
 * switchOn.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.PreferenceHelper;

public class SdkSwitchView extends ImageView {
	public SdkSwitchView(Context context) {
		super(context);
	}

	public SdkSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor attaches SwitchClickListener; a view made with a context alone has
		// no click handling from this class.
		this.setOnClickListener(new SwitchClickListener(this));
	}

	public SwitchListener onSwitchChangeListener;

	boolean switchOn = false;

	public final void refreshState() {
		boolean on = PreferenceHelper.getBooleanPref(
				PayContext.getApplication(), "sdkSwitch", false);
		if (on) {
			setImageResource(DrawableRes.switchOnIcon);
		} else {
			setImageResource(DrawableRes.switchOffIcon);
		}
		switchOn = on;
	}
	
}
