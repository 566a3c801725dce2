/*
 * Uploads queued monitoring records from "sendQueuesys" with postMonitor, then rewrites the queue
 * to hold the failed keys plus any appended during the run. Each record has five parts joined by
 * "!@!": sys, run, http, perf and time data, each with its own prefix.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class SysSendTask implements Runnable {
    final StatisticsService service;

    SysSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        String noSendData[] = service.dataStore.getStoredString("sendQueuesys").split(",");
        String[] sendInfo = new String[noSendData.length];
        for (int i = 0; i < noSendData.length; i++) {
            String tmp = service.dataStore.getStoredString(noSendData[i]);
            String sysInfo = "";
            String runInfo = "";
            String httpInfo = "";
            String perfInfo = "";
            String timeInfo = "";
            // A null or empty record counts as done: its key drops out of the queue, while the
            // store entry is left alone.
            if (tmp != null && !tmp.equals("")) {
                String[] array = tmp.split("!@!");
                // Any other part count discards the record without an upload. This includes four
                // parts when an empty last part was dropped by split.
                if (array.length != 5) {
                    sendInfo[i] = "true";
                    service.dataStore.remove(noSendData[i]);
                    continue;
                }
                // replace removes the prefix wherever it occurs in the part, not only at its
                // start.
                sysInfo = array[0].replace("sys_data:", "");
                runInfo = array[1].replace("run_data:", "");
                httpInfo = array[2].replace("http_data:", "");
                perfInfo = array[3].replace("perf_data:", "");
                timeInfo = array[4].replace("time_data:", "");
                boolean succ = service.dataUploader.postMonitor(sysInfo, runInfo, httpInfo, perfInfo, timeInfo, service.url);
                if (succ) {
                    sendInfo[i] = "true";
                    service.dataStore.remove(noSendData[i]);
                    continue;
                }
                sendInfo[i] = "false";
            } else {
                sendInfo[i] = "true";
            }
        }

        // Status is matched by position, which assumes the queue was only appended to meanwhile.
        // For example, statuses [true,false] against a fresh "a,b,c" keep "b,c".
        String[] noneInsend = service.dataStore.getStoredString("sendQueuesys").split(",");// 重新从本地获取发送失败的数据
        ArrayList arr = new ArrayList();
        for (int i = 0; i < noneInsend.length; i++) {
            if (i < sendInfo.length) {
                if (sendInfo[i].equals("false")) {
                    arr.add(noneInsend[i]);
                }
            } else {
                arr.add(noneInsend[i]);
            }
        }

        StringBuffer buf = new StringBuffer(100);
        for (int i = 0; i < arr.size(); i++) {
            buf.append(",").append(arr.get(i));
        }
        String result = buf.toString();
        // Each key was written with a leading comma, so the first one is cut. An empty list stores
        // "" and empties the queue.
        if (result.length() != 0) {
            result = result.substring(1);
        }
        service.dataStore.setString("sendQueuesys", result);
    }
}
