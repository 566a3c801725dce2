package com.mivaro.statistics.tools;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.proxy.ProxyOptimizer;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.statistics.beans.TimeData;

final class PauseRunnable implements Runnable {
	final StatisticsService service;

	PauseRunnable(StatisticsService service) {
		this.service = service;
	}

	public final void run() {
		try {
			// Skipped on the first run; the pause is recorded and the session data stored before
			// the type 2 send.
			if ((!this.service.firstRun)
					&& (StatisticsService.isBackground(this.service.context))) {
				StatisticsService.resetFirstRun(this.service);
				this.service.lastPage = Utils.getCurrentTimestamp();
				this.service.lastSessionTimeValue = System.currentTimeMillis();
				TimeData timeData = new TimeData(this.service.sessionId,
						this.service.lastPage);
				// Stores session id and pause timestamp so a later start can read when the last
				// page ended.
				this.service.dataStore.setString("time_data", timeData.toString());
				StatisticsLog
						.debug("---onPause called---activeStartTime="
								+ this.service.pageSession + ", activeEndTime="
								+ this.service.lastPage);
				HookUtils.setAppBackground(1);
				MaaConfig.checkRunning = false;
				ProxyOptimizer.stopCheckThread();
				this.service.sendDataByType(2);
			}
		} catch (Exception ex) {
			StatisticsLog.debug("--onPause--Runnable--exception");
			return;
		}
		return;
	}
}
