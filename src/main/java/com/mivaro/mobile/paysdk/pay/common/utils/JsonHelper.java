/*
 * Reads string and boolean fields from org.json objects with fallbacks instead of exceptions, and
 * builds "name":value fragments for hand-assembled JSON text, serializing values with fastjson
 * except in the raw variant. The fragment builders add no braces or commas, so callers must join
 * the fragments themselves.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * JSON帮助类
 */
public final class JsonHelper {

    /**
     * @param obj  源JSON
     * @param name 字段名
     * @return 字段值
     */
    public final static String getStringOrEmpty(JSONObject obj, String name) {
        String ret = "";
        if (obj==null||TextUtils.isEmpty(name)) {
            return ret;
        }

        try {
            // isNull is true both for a missing key and for JSON null, so either case leaves the
            // empty string; getString turns a number such as 5 into "5".
            if(!obj.isNull(name)) {
                ret = obj.getString(name);
            }
        } catch (JSONException ex)  {
            EpaLog.logErrorMessage(ex.getMessage());
        }
        return ret;
    }
    /**
     * json field
     *
     */
    public final static StringBuilder toJsonField(Object obj,String name) {
        // For obj 5 and name "a" this yields "a":5; the name is inserted without escaping.
        return new StringBuilder().append( "\"" + name + "\":" ).append( JSON.toJSONString(obj) );
    }
    /**
     * 原生json field,值不做JSON序列化
     *
     */
    public final static StringBuilder toRawJsonField(String obj,String name) {
        return new StringBuilder().append( "\"" + name + "\":" ).append( obj );
    }
    /**
     * map　转换JOSN　String
     */
    public final static StringBuilder mapToJsonField(Map<String,Object> maps,String name){
    	return new StringBuilder().append( "\"" + name + "\":" ).append( JSON.toJSONString(maps) );
    }

    /**
     * @param obj  源JSON
     * @param name 字段名
     * @return 字段值
     */
    public static final boolean getBooleanOrFalse(JSONObject obj, String name)  {
       boolean ret = false;
       if (obj==null||TextUtils.isEmpty(name)) {
            return ret;
        }

        try {
            if(!obj.isNull(name)) {
                ret = obj.getBoolean(name);
            }
        } catch (Exception ex)  {
            EpaLog.logErrorMessage(ex.getMessage());
        }
        return ret;
    }
}
