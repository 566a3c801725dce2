package com.mivaro.statistics.tools;

import android.content.Context;

final class PendingUploadTask implements Runnable {
	final StatisticsService service;

	PendingUploadTask(StatisticsService service) {
		this.service = service;
	}

	public final void run() {
		// The cache is taken and cleared first, so data added during the upload waits for the next
		// task.
		String customData = this.service.customCache;
		this.service.customCache = "";
		boolean sent = false;
		if (this.service.canSendData()) {
			String uploadUrl = this.service.dataStore.getStoredString("url");
			String deviceInfo = this.service.buildDeviceInfoJson();
			StatisticsService.resetIpccCount(this.service);
			
			sent = this.service.dataUploader.postCustom(deviceInfo, customData, uploadUrl);
		}
		// Nothing is lost on failure or when sending is not allowed: the taken data goes to a
		// file.
		if (!sent) {
			Context context = this.service.context;
			this.service.saveCusDataToFile(customData);
		}
	}
}
