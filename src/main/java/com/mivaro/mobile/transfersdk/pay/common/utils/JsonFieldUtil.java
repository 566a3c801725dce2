package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import org.json.JSONObject;

/**
 * Reads fields of a reply and writes the "key":value pairs of a request.
 */
public final class JsonFieldUtil {

    /**
     * "" for a null object, a missing key or a JSON null.
     */
    public static String getString(JSONObject json, String key) {
        String value = "";
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                value = json.isNull(key) ? "" : json.getString(key);
            } catch (Exception e) {
                AppLog.logError(e.getMessage());
            }
        }
        return value;
    }

    /**
     * false for a null object, a missing key or a JSON null.
     */
    public static boolean getBoolean(JSONObject json, String key) {
        boolean value = false;
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                if (!json.isNull(key)) {
                    value = json.getBoolean(key);
                }
            } catch (Exception e) {
                AppLog.logError(e.getMessage());
            }
        }
        return value;
    }

    /**
     * The value goes through fastjson: a string gets quotes, a map becomes an object.
     */
    public static StringBuilder buildJsonField(Object value, String key) {
        return new StringBuilder().append("\"" + key + "\":" + JSON.toJSONString(value));
    }

    /**
     * The value is put in as it is, so it must already be JSON text.
     */
    public static StringBuilder buildJsonField(String value, String key) {
        return new StringBuilder().append("\"" + key + "\":" + value);
    }
}
