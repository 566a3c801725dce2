/*
 * Helpers that read org.json values with defaults and build "key":value JSON fragments by hand.
 * The opt methods never throw to the caller: a null object, an empty key, or a missing or null
 * value falls back to "" or false, and parse errors are logged.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParamFormatter {

    public static final String optStringValue(JSONObject json, String key) {

        String stringValue = "";

        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                // getString converts non-string values, so a number 5 comes back as "5".
                stringValue = json.isNull(key) ? "" : json.getString(key);
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }
        return stringValue;
    }

    public static final boolean optBooleanValue(JSONObject json, String key) {

        boolean bool = false;

        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                if (!json.isNull(key)) {
                    // getBoolean accepts booleans or the strings "true" and "false" in any case;
                    // anything else throws, is logged, and leaves false.
                    bool = json.getBoolean(key);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        return bool;
    }

    /**
     * 将约定类型对象转换成一个Json字符串对，如"orderId":"93891247239"
     */
    public static StringBuilder toJsonPair(Object value, String key) {
        StringBuilder result = new StringBuilder();
        // The key is inserted without escaping, while fastjson serialises the value:
        // toJsonPair((Object) 5, "n") gives "n":5.
        result.append("\"" + key + "\":" + JSON.toJSONString(value));
        return result;
    }

    /**
     * 将约定类型对象转换成一个Json字符串对，如"orderId":"93891247239"
     */
    public static StringBuilder toJsonPair(String value, String key) {
        StringBuilder result = new StringBuilder();
        // A String argument selects this overload at compile time, and its value is inserted raw
        // and unquoted, so it must already be JSON text: ("\"a\"", "k") gives "k":"a".
        result.append("\"" + key + "\":" + value);
        return result;
    }

    /**
     * 将约定类型对象转换成一个Json字符串对，如"orderId":"93891247239"
     */
    public static StringBuilder toJsonPair(Map<String, Object> value, String key) {
        StringBuilder result = new StringBuilder();
        // fastjson serialises the map as a JSON object.
        result.append("\"" + key + "\":" + JSON.toJSONString(value));
        return result;
    }

}
