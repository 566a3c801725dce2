/*
 * Records custom statistics events through StatisticsProcessor, but only while SdkState reports
 * debug mode. The public methods mark events with estatus "1" for a plain event, "2" for a timed
 * one and "3" for an error. Only the error path adds the device IP.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营数据打点工具类
 */
public final class StatisticsReporter {

    public static void reportEvent(String module) {
        reportCustomData("1", module, 0L, "", "", "", "");
    }

    public static void reportCost(String module, long cost) {
        reportCustomData("2", module, cost, "", "", "", "");
    }

    public static void reportError(String module, String eif, String eerrcode, String eerrdetail) {
        reportCustomData("3", module, 0L, eif, eerrcode, eerrdetail, DeviceInfo.getIpAddress());
    }

    private static void reportCustomData(String estatus, String emodule, long ecost, String eif, String eerrcode, String eerrdetail, String erouterip) {
        if ( SdkState.isDebugMode() ) {
            // Every event carries all seven keys; fields a method does not use are sent as empty
            // strings or a cost of 0.
            Map<String, Object> eventData = new HashMap<String, Object>();
            eventData.put("estatus", estatus);
            eventData.put("emodule", emodule);
            eventData.put("ecost", ecost);
            eventData.put("eif", eif);
            eventData.put("eerrcode", eerrcode);
            eventData.put("eerrdetail", eerrdetail);
            eventData.put("erouterip", erouterip);
            StatisticsProcessor.setCustomData("IPCC", "SNmobile4", eventData, true);
        }
    }
}
