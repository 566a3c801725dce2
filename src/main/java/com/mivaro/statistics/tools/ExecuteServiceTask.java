/*
 * Runs the service's sendData on whichever thread or executor runs this task.
 */
package com.mivaro.statistics.tools;

final class ExecuteServiceTask implements Runnable
{
	ExecuteServiceTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		this.service.sendData();
	}

	final StatisticsService service;
}
