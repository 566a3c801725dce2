/*
 * Posts the service's custom data with sysInfo to the service url. A failed post saves that data
 * to file, and customCache is cleared after either outcome.
 */
package com.mivaro.statistics.tools;

final class DeleteCustomDataTask implements Runnable
{
	DeleteCustomDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postCustom(this.service.sysInfo, this.service.customData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveCusDataToFile(this.service.customData);
		}
		
		StatisticsLog.debug("--deletesaveddata-custom_data-");
		this.service.customCache = "";
	}

	final StatisticsService service;
}
