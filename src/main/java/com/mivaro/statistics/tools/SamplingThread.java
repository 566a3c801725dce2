/*
 * Background loop that runs while service.running is true. Each pass takes CPU-time snapshots 60
 * seconds apart and refreshes the service's memory figures. It then adds a PageRecord to
 * StatisticsService.pageRecords, whose Metrics carry the app CPU percentage, app memory, total
 * memory and total CPU percentage.
 */
package com.mivaro.statistics.tools;

import com.mivaro.statistics.beans.PageRecord;
import com.mivaro.statistics.beans.Metrics;

/**
 * 此线程用来采集数据。
 *
 */
final class SamplingThread extends Thread
{
    final StatisticsService service;

    SamplingThread(StatisticsService service)
    {
        this.service = service;
    }

    /**
     * 使用默认构造函数生成器，已被修改方便使用内部接口函数（privat受保护函数）。
     *
     * @param service
     *            :
     * @param null1
     *            :
     */
    SamplingThread(StatisticsService service, byte null1)
    {
        // The byte argument is ignored; this just runs the one-argument constructor.
        this(service);
    }

    @Override
    public final void run()
    {
        PageRecord record = null;
        Metrics pageMetrics = null;
        float cTotal = 0;
        float cApp = 0;
        float pTotal = 0;
        float pApp = 0;
        while (this.service.running)
        {
            cTotal = StatisticsService.getTotalCpuTime();
            cApp = StatisticsService.getAppCpuTime();
            StatisticsService.readAppMemory(this.service);
            StatisticsService.refreshMemoryInfo(this.service, this.service.context);
            try
            {
                // If interrupted, the sample is dropped and the loop starts again with fresh
                // snapshots, provided running is still true.
                Thread.sleep(60000L);
            }
            catch (InterruptedException e)
            {
                // 被中断时放弃本次采样
                continue;
            }
            pTotal = StatisticsService.getTotalCpuTime();
            pApp = StatisticsService.getAppCpuTime();

            record = new PageRecord();
            pageMetrics = record.getMetrics();

            // This gives the app's share of the CPU time that elapsed over the interval; for
            // example, an app delta of 30 over a total delta of 200 gives 15. If the total did not
            // change, float division gives NaN or Infinity.
            float resultAppCpuUsage = (pApp - cApp) * 100 / (pTotal - cTotal);
            pageMetrics.setDomReadyTime(resultAppCpuUsage);
            pageMetrics.setLoadCompleteTime(this.service.appMemory);
            pageMetrics.setSource(this.service.totalMem);
            // The total CPU delta is divided by the 60000 sleep interval; for example, a delta of
            // 6000 gives 10.
            float resultTotalCpuUsage = (pTotal - cTotal) * 100 / 60000.0F;

            pageMetrics.setFirstPaintTime(resultTotalCpuUsage);

            // running is checked again after the sleep, so a sample finished after the service
            // stopped is discarded and the loop ends.
            if (this.service.running)
            {
                StatisticsService.pageRecords.add(record);
            }
            else
                break;
        }
    }
}
