/*
 * Posts the service's JS error data with sysInfo to the service url. A failed post saves that data
 * to file, and "jsError" is removed from the store after either outcome.
 */
package com.mivaro.statistics.tools;

final class DeleteJsErrorDataTask implements Runnable
{
	DeleteJsErrorDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postJsError(this.service.sysInfo, this.service.jsErrorData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveJsErrorToFile(this.service.jsErrorData);
		}

        StatisticsLog.debug("--deletesaveddata-jsErrorData-");
        this.service.dataStore.remove("jsError");
	}

	final StatisticsService service;
}
