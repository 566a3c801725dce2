package com.mivaro.mobile.paysdk.kernel.util;

import android.content.Context;
import android.provider.Settings.Secure;

import com.mivaro.mobile.paysdk.kernel.AppContext;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app facts sent with kernel requests and statistics.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * The ANDROID_ID of the device; a fixed value when there is none.
     */
    public static String getDeviceId() {
        String deviceId = Secure.getString(AppContext.getContext().getContentResolver(), Secure.ANDROID_ID);
        if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
            deviceId = "9774d56d682e549c";
        }
        return deviceId;
    }

    /**
     * The first non-loopback IPv4 address of the device, or "" when offline.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            EpaLog.logErrorUntagged(e);
        }
        return "";
    }

    /**
     * The HTTP proxy host set on the device, or null when none is set.
     */
    public static String getProxyHost(Context context) {
        return System.getProperty("http.proxyHost");
    }

    /**
     * The host app's versionName, "" when it cannot be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            EpaLog.logErrorUntagged(e);
            return "";
        }
    }
}
