package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mivaro.mobile.transfersdk.pay.SdkContext;

import java.io.File;

/**
 * Device facts for the risk-control part of the prepare request. Values the system refuses to
 * give (no permission) come back empty.
 */
public final class DeviceUtils {

    private static TelephonyManager telephony() {
        return (TelephonyManager) SdkContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI, else the Android id.
     */
    public static String getDeviceId() {
        String id = null;
        try {
            id = telephony().getDeviceId();
        } catch (Exception e) {
        }
        if (id == null || "".equals(id) || "null".equals(id)) {
            id = Secure.getString(SdkContext.getApplication().getContentResolver(), Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getDeviceAlias() {
        return Build.BRAND + " " + Build.PRODUCT;
    }

    public static int getSysVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return "ANDROID " + Build.VERSION.RELEASE;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getWlanMacAddress() {
        try {
            WifiManager wifi = (WifiManager) SdkContext.getApplication().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSsid(Context context) {
        String ssid = "";
        try {
            ssid = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
        } catch (Exception e) {
        }
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * "WIFI", "2G", "3G", "4G", or "" with no network.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    /**
     * "width/height" in pixels.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels + "/" + metrics.heightPixels;
    }

    /**
     * Whether an su binary is on the usual paths.
     */
    public static boolean isRoot() {
        for (String path : new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"}) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getImsi() {
        try {
            return telephony().getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMobNum() {
        try {
            return telephony().getLine1Number();
        } catch (Exception e) {
            return null;
        }
    }
}
