/*
 * Uploads type 1 data when sampling is enabled, the service is past its first run, and at least
 * half of sendInterval has passed since startTime. For example, a sendInterval of 60000 sends once
 * 30000 ms have passed, then resets startTime.
 */
package com.mivaro.statistics.tools;

import java.util.TimerTask;

final class UploadTimerTask extends TimerTask
{
	UploadTimerTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		long timeNow = System.currentTimeMillis();
		
		if (this.service.sampleConfig.isEnabled()) {
			if (!this.service.firstRun && (timeNow - this.service.startTime) >= this.service.sampleConfig.getSendInterval() / 2L) {
				this.service.startTime = System.currentTimeMillis();
				this.service.sendDataByType(1);
			}
		}
	}

	final StatisticsService service;
}
