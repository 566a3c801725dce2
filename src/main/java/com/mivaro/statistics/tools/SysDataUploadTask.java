/*
 * Posts the service's system data string once and logs whether it succeeded; a failed upload is
 * not queued for retry.
 */
package com.mivaro.statistics.tools;

final class SysDataUploadTask implements Runnable {
    final StatisticsService service;

    SysDataUploadTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        StatisticsLog.debug("appstart---BS sysdata upload success=" + service.dataUploader.postBaseInfo(service.buildSysDataString(), service.url));
    }
}
