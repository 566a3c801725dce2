/*
 * Posts run, http, perf and time data together in one monitor request and saves them to file if
 * the post fails. All four store keys are removed after either outcome, and the debug line is
 * logged only on the failure path.
 */
package com.mivaro.statistics.tools;

final class DeleteRunDataTask implements Runnable
{
	DeleteRunDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postMonitor(this.service.sysInfo, this.service.runData, this.service.httpData,
																									this.service.perfData, this.service.timeData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveMonitorDataToFile();
			StatisticsLog.debug("--deletesaveddata-run_data-");
		}
         
		this.service.dataStore.remove("run_data");
        this.service.dataStore.remove("perf_data");
        this.service.dataStore.remove("http_data");
        this.service.dataStore.remove("time_data");
	}

	final StatisticsService service;
}
