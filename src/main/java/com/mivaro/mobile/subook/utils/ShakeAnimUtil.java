/*
 * Plays the shake animation resource on a view; loadAnimation builds a new Animation from the
 * given context on each call.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.mivaro.mobile.subook.R;

public final class ShakeAnimUtil {
	
	/**
	 * 抖动动画
	 */
	public static void startShake(Context context, View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.shake));
	}

}
