/*
 * Uploads queued monitor records from "sendQueueMonitor" with postMsa, then rewrites the queue to
 * hold the failed keys plus any appended meanwhile. Unlike the other queues, records are not
 * checked for a part count and their prefixes are not stripped.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class MonitorSendTask implements Runnable {
    final StatisticsService service;

    MonitorSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        String noSendData[] = service.dataStore.getStoredString("sendQueueMonitor").split(",");
        String[] sendInfo = new String[noSendData.length];
        for (int i = 0; i < noSendData.length; i++) {
            String tmp = service.dataStore.getStoredString(noSendData[i]);
            String dataInfo = "";
            String voiceInfo = "";
            if (tmp != null && !tmp.equals("")) {
                String[] array = tmp.split("!@!");
                dataInfo = array[0];
                // Only the first two "!@!" parts are used, and with one part the second argument
                // is "". Because split drops trailing empty strings, "a!@!" also yields one part.
                voiceInfo = array.length == 1 ? "" : tmp.split("!@!")[1];
                boolean succ = service.dataUploader.postMsa(dataInfo, voiceInfo, service.url);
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

        // Keys appended during the uploads sit past the original length and are always kept.
        // Earlier positions survive only if marked "false".
        String[] noneInsend = service.dataStore.getStoredString("sendQueueMonitor").split(",");// 重新从本地获取发送失败的数据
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
        if (result.length() != 0) {
            result = result.substring(1);
        }
        service.dataStore.setString("sendQueueMonitor", result);
    }
}
