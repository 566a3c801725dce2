/*
 * Uploads queued crash reports and rewrites the queue so it holds only the keys still to send. The
 * queue under "sendQueuecrash" is a comma-separated list of store keys. Each key points to a
 * record made of a sys part and a crash part, joined by "!@!". A record that uploads or is
 * malformed is removed from the store. A per-position status array then decides which keys survive
 * when the queue is rebuilt from a fresh read.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class CrashSendTask implements Runnable {
    final StatisticsService service;

    CrashSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        String noSendData[] = service.dataStore.getStoredString("sendQueuecrash").split(",");
        String[] sendInfo = new String[noSendData.length];
        for (int i = 0; i < noSendData.length; i++) {
            String tmp = service.dataStore.getStoredString(noSendData[i]);
            String sysInfo = "";
            String CrashInfo = "";
            // A null or empty record is marked done, so its key leaves the queue, but no store
            // entry is removed for it.
            if (tmp != null && !tmp.equals("")) {
                String[] array = tmp.split("!@!");
                if (array.length != 2) {
                    sendInfo[i] = "true";
                    service.dataStore.remove(noSendData[i]);
                    continue;
                }
                sysInfo = array[0].replace("sys_data:", "");
                CrashInfo = array[1].replace("crash_data:", "");
                boolean succ = service.dataUploader.postCrash(sysInfo, CrashInfo, service.url);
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

        // The queue is read again so that keys appended during the uploads are not lost. Positions
        // inside the original length keep only "false" keys, and later positions are always kept.
        // For example, "k1,k2,k3" with only k2 failed, reread as "k1,k2,k3,k4", becomes "k2,k4".
        String[] noneInsend = service.dataStore.getStoredString("sendQueuecrash").split(",");// 重新从本地获取发送失败的数据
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
        service.dataStore.setString("sendQueuecrash", result);
    }
}
