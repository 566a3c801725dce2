package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class QueuedWebViewSender implements Runnable {
    final StatisticsService service;

    QueuedWebViewSender(StatisticsService service) {
        this.service = service;
    }

    public final void run() {
        // Same scheme as the DNS queue: comma-separated keys, each value
        // "sys_data:...!@!webviewData:..." in the store.
        String queueKeys[] = service.dataStore.getStoredString("sendQueueWebView").split(",");
        String sentFlags[] = new String[queueKeys.length];
        for (int i = 0; i < queueKeys.length; i++) {
            String entry = service.dataStore.getStoredString(queueKeys[i]);
            // An empty or missing value counts as sent, so its key leaves the queue without an
            // upload.
            if (entry == null || entry.equals("")) {
                sentFlags[i] = "true";
            } else {
                String parts[] = entry.split("!@!");
                // Malformed entries are removed rather than retried forever.
                if (parts.length != 2) {
                    sentFlags[i] = "true";
                    service.dataStore.remove(queueKeys[i]);
                } else {
                    String sysData = parts[0];
                    String webViewData = parts[1];
                    sysData = sysData.replace("sys_data:", "");
                    webViewData = webViewData.replace("webviewData:", "");
                    if (service.dataUploader.postWebView(sysData, webViewData, service.url)) {
                        sentFlags[i] = "true";
                        service.dataStore.remove(queueKeys[i]);
                    } else {
                        sentFlags[i] = "false";
                    }
                }
            }
        }

        // Rereading catches keys appended during the uploads. Flags match by position, so this
        // assumes existing keys were not reordered or removed meanwhile.
        String currentKeys[] = service.dataStore.getStoredString("sendQueueWebView").split(",");
        ArrayList remainingKeys = new ArrayList();
        for (int j = 0; j < currentKeys.length; j++)
            if (j < sentFlags.length) {
                if (sentFlags[j].equals("false"))
                    remainingKeys.add(currentKeys[j]);
            } else {
                remainingKeys.add(currentKeys[j]);
            }

        StringBuffer buffer = new StringBuffer(100);
        for (int k = 0; k < remainingKeys.size(); k++)
            buffer.append(",").append((String) remainingKeys.get(k));

        String joined = buffer.toString();
        // Strips the comma prepended before the first key, e.g. ",k1,k2" becomes "k1,k2".
        if (joined.length() != 0)
            joined = joined.substring(1);
        String queueKey = "sendQueueWebView";
        service.dataStore.setString(queueKey, joined);
    }
}
