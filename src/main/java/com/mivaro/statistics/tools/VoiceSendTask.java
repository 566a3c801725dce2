/*
 * Uploads queued voice records from "sendQueue" with postSa. Each success removes the record and
 * passes its voice part to cleanVoiceFiles. A record is a data part plus an optional voice part,
 * split on "!@!". The queue is then rebuilt from a fresh read, keeping failed keys and any
 * appended meanwhile.
 */
package com.mivaro.statistics.tools;

import java.util.ArrayList;

final class VoiceSendTask implements Runnable {
    final StatisticsService service;

    VoiceSendTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        String noSendData[] = service.dataStore.getStoredString("sendQueue").split(",");
        String[] sendInfo = new String[noSendData.length];
        for (int i = 0; i < noSendData.length; i++) {
            String tmp = service.dataStore.getStoredString(noSendData[i]);
            String dataInfo = "";
            String voiceInfo = "";
            if (tmp != null && !tmp.equals("")) {
                String[] array = tmp.split("!@!");
                dataInfo = array[0];
                voiceInfo = array.length == 1 ? "" : tmp.split("!@!")[1];
                // Read again for each record, defaulting to "", so a path stored during the run
                // applies to later records.
                String voicePath = service.dataStore.getString("voicePath", "");
                boolean succ = service.dataUploader.postSa(dataInfo, voiceInfo, service.url, voicePath);
                if (succ) {
                    sendInfo[i] = "true";
                    service.dataStore.remove(noSendData[i]);
                    // Cleanup runs only after a successful upload, so a failed record keeps its
                    // voice data for the next run.
                    service.cleanVoiceFiles(voiceInfo);
                    continue;
                }
                sendInfo[i] = "false";
            } else {
                sendInfo[i] = "true";
            }
        }

        // Fresh read so keys queued during the uploads are kept; positions past the original
        // length are always retained.
        String[] noneInsend = service.dataStore.getStoredString("sendQueue").split(",");// 重新从本地获取发送失败的数据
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
        service.dataStore.setString("sendQueue", result);
    }
}
