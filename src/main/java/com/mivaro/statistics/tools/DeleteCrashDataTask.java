/*
 * Posts the service's pending crash data with sysInfo to the service url on whichever thread runs
 * it. A failed post saves the data to file, and "crash_data" is then removed from the store after
 * either outcome.
 */
package com.mivaro.statistics.tools;

final class DeleteCrashDataTask implements Runnable
{
	DeleteCrashDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postCrash(this.service.sysInfo, this.service.crashData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveCrashDataToFile();
		}

        StatisticsLog.debug("--deletesaveddata-crash_data-");
        this.service.dataStore.remove("crash_data");
	}

	final StatisticsService service;
}
