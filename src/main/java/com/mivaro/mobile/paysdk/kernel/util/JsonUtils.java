/*
 * Reads single values from a JSONObject without throwing. A null object, an empty key, an absent
 * or JSON-null value, or a read error all give the default, "" or false.
 */
package com.mivaro.mobile.paysdk.kernel.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局工具类， 目前仅提供读取 JSON 数据。<br/>
 */
public final class JsonUtils {

    /**
     * 读取 String 类型，未找到则返回空串
     */
    public static final String getJsonString(JSONObject o, String key) {
        String value = "";
        if (o != null && !TextUtils.isEmpty(key)) {
            try {
                // isNull is true for absent keys as well as JSON null, so both keep the default.
                // getString turns a number such as 12 into "12".
                if (!o.isNull(key)) {
                    value = o.getString(key);
                }
            } catch (JSONException e) {
                EpaLog.logError(e.getMessage());
            }
        }
        return value;
    }

    /**
     * 读取 boolean 类型，未找到则返回 false
     */
    public static final boolean getJsonBoolean(JSONObject o, String key) {
        boolean value = false;
        if (o != null && !TextUtils.isEmpty(key)) {
            try {
                if (!o.isNull(key)) {
                    // getBoolean also accepts the strings "true" and "false"; any other value
                    // throws, is caught and leaves false.
                    value = o.getBoolean(key);
                }
            } catch (Exception e) {
                EpaLog.logError(e.getMessage());
            }
        }
        return value;
    }
}
