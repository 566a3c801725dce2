/*
 * Posts the service's WebView data with sysInfo to the service url. A failed post saves that data
 * to file, and "webviewData" is removed from the store after either outcome.
 */
package com.mivaro.statistics.tools;

final class DeleteWebviewDataTask implements Runnable
{
	DeleteWebviewDataTask(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void run()
	{
		boolean sendSuccess = this.service.dataUploader.postWebView(this.service.sysInfo, this.service.webViewData, this.service.url);
		if (!sendSuccess)
		{
			this.service.saveWebviewDataToFile(this.service.webViewData);
		}

        StatisticsLog.debug("--deletesaveddata-webviewData-");
        this.service.dataStore.remove("webviewData");
	}

	final StatisticsService service;
}
