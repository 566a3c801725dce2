/*
 * Static checks for whether an Activity, or a Fragment inside it, can still be used for UI work.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

public final class ActivityAliveChecker {
	
	/**
	 * 检查Activity是否可用（不可用的状态包括：null、isFinishing）
	 */
	public static boolean isActivityUnavailable(Activity act){
		return act == null || act.isFinishing();
	}
	
	
	/**
	 * 检查Fragment是否可用（包括Activity是否可用、Fragment是否isDetached）
	 */
	public static boolean isActivityUnavailable(Activity act, Fragment fmt){
		// fmt is checked only after the Activity passes, so a null or finishing Activity returns
		// true without touching fmt.
		return isActivityUnavailable(act) || fmt.isDetached();
	}
}
