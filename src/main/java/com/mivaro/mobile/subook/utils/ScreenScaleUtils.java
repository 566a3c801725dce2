/*
 * Scales a value designed for a 480 by 800 screen to the current screen's width or height.
 */
package com.mivaro.mobile.subook.utils;

public final class ScreenScaleUtils {

	/**
	 * Returns 25 scaled by height, e.g. a screen 1600 pixels high gives 25 * 2 = 50.
	 */
	public static float getScaledHeight(){
		float target = 25f;
		try {
			target = ScreenScaleUtils.scaleByScreen(Float.parseFloat("25"), "HEIGHT");
		} catch (NumberFormatException e) {
		}
		return target;
	}

	public static float scaleByScreen(float origValue, String direction) {
		int screenWidth = DeviceUtils.getScreenWidth();
		int screenHeight = DeviceUtils.getScreenHeight();
		double factor = 1d;
		// Any direction other than "WIDTH" or "HEIGHT" keeps factor 1 and returns the value
		// unchanged.
		if ("WIDTH".equals(direction)) {
			factor = screenWidth / 480f;
		}else if ("HEIGHT".equals(direction)) {
			factor = screenHeight / 800f;
		}
		return (float) (origValue * factor);
	}

}
