/*
 * Posts the service's DNS hijack data with sysInfo to the service url. A failed post saves it to
 * file, and "dns_data" is removed from the store after either outcome.
 */
package com.mivaro.statistics.tools;

final class DeleteDnsDataTask implements Runnable
{
	DeleteDnsDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postDnsHijack(this.service.sysInfo, this.service.dnsData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveDnsHijackDataToFile();
		}
		
		StatisticsLog.debug("--deletesaveddata-dns_data-");
		this.service.dataStore.remove("dns_data");
	}

	final StatisticsService service;
}
