/*
 * Builds the device-info JSON from the service, posts it to the service url as sampling data and
 * logs the result; nothing is saved or retried on failure.
 */
package com.mivaro.statistics.tools;

final class UploadSysDataTask implements Runnable
{
	UploadSysDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		String postData = this.service.buildDeviceInfoJson();
		boolean sendSuccess = this.service.dataUploader.postSampling(postData, this.service.url);

		StatisticsLog.debug("appstart---sys_data upload success=" + sendSuccess);
	}

	final StatisticsService service;
}
