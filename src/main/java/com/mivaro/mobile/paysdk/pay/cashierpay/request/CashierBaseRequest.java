/*
 * Base for cashier requests. Subclasses send a request chosen by a code. This class gives them
 * static helpers that each build a new map of device, app or network fields, plus a factory for a
 * listener that turns JSON replies into beans. The helpers read AppInfoUtils, AppContext,
 * PayContext and SdkState when they are called, so each map holds the values of that moment.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Cashier request base
 *
 */
public abstract class CashierBaseRequest<T> extends SdkErrorListener {
    /**
     * 发送请求
     */
    public abstract void sendRequest(Bundle param, int requestCode, ResultCallback<PayResponse> responseObserver,
            Class<T> cls);

    /**
     * 发送自定义一些公共错误提示的请求
     */
    public abstract void sendWithErrorHandler(Bundle param, ResultCallback<PayResponse> responseObserver,
            Response.ErrorListener errorListener, Class<T> cls);

    /**
     * 请求地址
     */
    public abstract String resolveRequestUrl(Bundle param, ResultCallback<PayResponse> responseObserver,
            Response.ErrorListener errorListener, Class<T> cls);

    /**
     * 设备参数
     *
     */
    protected static Map<String, Object> getDeviceParams() {
        // A new map is made on each call, so callers can add to it or change it without affecting
        // other requests.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", AppInfoUtils.getDeviceId());
        map.put("deviceName", AppInfoUtils.getDeviceName());
        // Concatenating with "" turns the version into a String, whatever type getSysVersion
        // returns.
        map.put("deviceSysVersion", AppInfoUtils.getSysVersion() + "");
        map.put("serialNumber", AppInfoUtils.getSerialNumber());
        map.put("wlanMacAddress", AppInfoUtils.getWlanMacAddress());
        return map;
    }

    /**
     * 应用参数
     *
     */
    protected static Map<String, Object> getAppParams(Bundle param) {
        // App参数
        Map<String, Object> map = new HashMap<>();
        // The default appId is written into the caller's Bundle, not only into the map, so later
        // reads of the same Bundle see it. A key that is present but holds null is kept, and the
        // map then gets null for appId.
        if (!param.containsKey("appId")) {
            param.putString("appId", "120001");
        }

        map.put("appId", param.getString("appId"));
        map.put("sdkVersion", "2");
        // builderVersion comes from SdkState.appId, while appId above comes from the Bundle; the
        // two are independent values.
        map.put("builderVersion", SdkState.appId);
        return map;
    }

    /**
     * 网络参数
     */
    protected static Map<String, Object> getNetworkParams() {
        // 网络参数
        Map<String, Object> map = new HashMap<>();

        LocationInfo locationInfo = AppContext.getLocationInfo();
        // With no location, all four keys are still added, holding empty strings, so the map has
        // the same keys either way.
        if (locationInfo != null) {
            map.put("lng", "" + locationInfo.getLongitude());
            map.put("lat", "" + locationInfo.getLatitude());
            map.put("province", locationInfo.getProvince());
            map.put("city", locationInfo.getCity());
        } else {
            map.put("lng", "");
            map.put("lat", "");
            map.put("province", "");
            map.put("city", "");
        }
        String conn = AppInfoUtils.getConnectionType(PayContext.getApplication());
        // conn must not be null. The match is exact and case-sensitive, so any other connection
        // type leaves ssid and wmac empty.
        if (conn.equals("WIFI")) {
            map.put("ssid", AppInfoUtils.getSsid(PayContext.getApplication()));
            map.put("wmac", AppInfoUtils.getWlanMacAddress());
        } else {
            map.put("ssid", "");
            map.put("wmac", "");
        }

        map.put("conType", conn);
        map.put("devAlias", AppInfoUtils.getDevAlias());
        map.put("sysVer", AppInfoUtils.getSysVer());
        map.put("devId", AppInfoUtils.getDeviceId());

        // getScreenSize must return "width/height": for example "1080/1920" gives srWidth "1080"
        // and srHeight "1920". With no slash, index [1] throws ArrayIndexOutOfBoundsException.
        String screenSize = AppInfoUtils.getScreenSize(PayContext.getApplication());
        String screanWidth = screenSize.split("/")[0];
        String screanHeight = screenSize.split("/")[1];
        map.put("srWidth", screanWidth);
        map.put("srHeight", screanHeight);

        // The boolean is sent as the string "1" or "0".
        map.put("isRoot", (AppInfoUtils.isRooted() ? "1" : "0"));
        // A null getter result becomes "", so the key is always present and holds a String.
        map.put("imsi", (AppInfoUtils.getImsi() == null ? "" : AppInfoUtils.getImsi()) + "");
        map.put("mobNum", (AppInfoUtils.getMobNum() == null ? "" : AppInfoUtils.getMobNum()) + "");
        map.put("packageName", PayContext.getApplication().getPackageName());
        return map;
    }

    /**
     * 普通Json响应监听
     *
     * @param listener 监听
     * @param cls 响应Bean
     */
    protected final Response.Listener<PayResponse> createResponseListener(ResultCallback<PayResponse> listener,
            Class<T> cls) {
        // The listener keeps this request, the callback and cls, and later parses the reply's
        // responseData into cls.
        return new JsonResponseListener(this, listener, cls);
    }
}
