package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.io.File;

/**
 * Device and app facts sent with the cashier requests (risk control fields).
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) PayContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Falls back from the telephony device id to ANDROID_ID, then to a fixed string.
     */
    public static String getDeviceId() {
        String deviceId = null;
        try {
            deviceId = telephony().getDeviceId();
        } catch (SecurityException e) {
        }
        if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
            deviceId = Secure.getString(PayContext.getApplication().getContentResolver(), Secure.ANDROID_ID);
        }
        if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
            deviceId = "9774d56d682e549c";
        }
        return deviceId;
    }

    public static String getImsi() {
        return telephony().getSubscriberId();
    }

    public static String getMobNum() {
        return telephony().getLine1Number();
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDevAlias() {
        return Build.BRAND + " " + Build.PRODUCT;
    }

    public static int getSysVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSysVer() {
        return "ANDROID " + Build.VERSION.RELEASE;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            EpaLog.logDebugLong("AppInfoUtils", e.toString());
        }
        return versionName;
    }

    /**
     * "WIFI", "2G", "3G", "4G", or "" when there is no usable network; never null.
     */
    public static String getConnectionType(Context context) {
        String type = "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4G";
                        break;
                    default:
                        type = "3G";
                        break;
                }
            }
        }
        return type;
    }

    public static String getSsid(Context context) {
        String ssid = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            ssid = wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
            EpaLog.logDebugLong("AppInfoUtils", e.toString());
        }
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String getWlanMacAddress() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) PayContext.getApplication().getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            EpaLog.logDebugLong("AppInfoUtils", e.toString());
        }
        return TextUtils.isEmpty(mac) ? "" : mac;
    }

    /**
     * "width/height" in pixels.
     */
    public static String getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels + "/" + metric.heightPixels;
    }

    /**
     * Rooted when an su file is in one of the usual system folders.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
