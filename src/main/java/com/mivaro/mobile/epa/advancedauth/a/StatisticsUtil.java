/*
 * Reports a page click as a custom statistics event. Any Exception thrown while reporting is
 * caught and dropped.
 */
package com.mivaro.mobile.epa.advancedauth.a;

import com.mivaro.statistics.StatisticsProcessor;

public final class StatisticsUtil {

	public static void reportClickEvent(String pageId) {
		try {
			StatisticsProcessor.setCustomEvent("click", "clickno", pageId);
		} catch (Exception ex) {
			;
		}
	}
}
