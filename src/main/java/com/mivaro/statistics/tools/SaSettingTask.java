/*
 * Fetches send settings from the server and stores its totalSendItems and voiceSendItems counts.
 * It then always applies the stored voice count as the sample batch size, using 20 when nothing
 * was ever saved.
 */
package com.mivaro.statistics.tools;

import org.json.JSONException;
import org.json.JSONObject;

final class SaSettingTask implements Runnable {
    final StatisticsService service;

    SaSettingTask(StatisticsService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        final JSONObject saObj = this.service.dataUploader.fetchConfig(this.service.url);
        if (saObj != null) {
            StatisticsLog.debug("appstart---get SA setting success");
            try {
                // Both ints are read before either is saved, so a missing or non-numeric field
                // leaves both stored values unchanged.
                int totalSendItems = saObj.getInt("totalSendItems");
                int voiceSendItems = saObj.getInt("voiceSendItems");
                service.dataStore.saveInt("totalSendItems", totalSendItems);
                service.dataStore.saveInt("voiceSendItems", voiceSendItems);
            } catch (JSONException e) {
                StatisticsLog.debug("读取sa设置失败");
            }
        }
        // set voiceSendItems
        service.sampleConfig.setBatchSize(this.service.dataStore.getPreferences().getInt("voiceSendItems", 20));
    }
}
