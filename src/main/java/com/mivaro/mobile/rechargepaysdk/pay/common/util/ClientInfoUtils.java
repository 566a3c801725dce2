/*
 * Collects device, network and environment facts as strings for the payment SDK. Most methods read
 * Android system services or Build constants directly. Telephony lookups share one
 * TelephonyManager, fetched from PayContext's application when the class initialises, so
 * PayContext must already hold an application before any member is first used. Identifiers fall
 * back in steps: getDeviceId goes from the telephony id to ANDROID_ID to a fixed string.
 * getMacAddress goes from WifiManager to reading system network files through getLocalMacAddress
 * and readAll.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

@SuppressLint("NewApi")
public final class ClientInfoUtils {

    /**
     * Always returns a non-empty value because of the fallbacks below.
     */
    public static String getDeviceId() {

        String deviceId = null;
        try {
            // A SecurityException, such as when the phone-state permission is missing, is
            // swallowed and leaves deviceId null.
            deviceId = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
        }
        // The literal "null" counts as missing, the same as null or the empty string.
        if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
            deviceId = Secure.getString(PayContext.getApplication().getContentResolver(),
                    Secure.ANDROID_ID);
        }
        if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
            // Last resort when ANDROID_ID is also unusable; every device that reaches this line
            // reports this same id.
            deviceId = "9774d56d682e549c";
        }

        return deviceId;
    }

    /**
     * Returns the empty string when the package lookup throws, after logging the exception.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return versionName;
    }

    /**
     * Initialised when the class loads; if PayContext.getApplication() returns null here, class
     * initialisation throws and no member of this class can be used.
     */
    private static TelephonyManager telephonyManager = (TelephonyManager) PayContext.getApplication()
            .getSystemService(Context.TELEPHONY_SERVICE);

    /**
     * Drains the reader in 4096-char chunks until read returns -1; it does not close the reader,
     * so the caller must.
     */
    private static String readAll(final Reader rdr) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] cbuf = new char[4096];
        for (int len = rdr.read(cbuf); len >= 0; len = rdr.read(cbuf)) {
            sb.append(cbuf, 0, len);
        }
        return sb.toString();
    }

    public static String getSerialNumber() {
        // Build.SERIAL exists only from Gingerbread on; older devices get the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Build.SERIAL;
        }
        return "";
    }

    /**
     * Returns "WIFI", "2G", "3G" or "4G", or "" when there is no available active network or its
     * type is neither Wi-Fi nor mobile.
     */
    public static String getNetworkType(Context context) {
        String type = "";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null != info && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subType = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = "4G";
                        break;

                    // Subtypes not listed above fall back to a name check. TD-SCDMA, WCDMA or
                    // CDMA2000, compared ignoring case, give 3G; any other name gives 2G. For
                    // example, an unlisted subtype named "wcdma" yields "3G".
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (subType.equalsIgnoreCase("TD-SCDMA")
                                || subType.equalsIgnoreCase("WCDMA")
                                || subType.equalsIgnoreCase("CDMA2000")) {
                            type = "3G";
                        } else {
                            type = "2G";
                        }
                        break;
                }
            }
        }
        return type;
    }

    /**
     * 返回Mac地址
     */
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) PayContext.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        String macAddress0 = "";
        try {
            // Any exception, including a null connection info, leaves the value empty.
            macAddress0 = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }

        String macAddress = macAddress0;

        // This fixed address is handled like an empty one, so both go to the file-based lookup.
        if (TextUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            macAddress = getLocalMacAddress();
        }

        return macAddress;
    }

    /**
     * 获取WiFi的热点
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        try {
            ssid = wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
        }
        // From Jelly Bean MR1 on, getSSID can wrap the name in double quotes, which are stripped
        // here: "\"Home\"" becomes "Home". Older results pass through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                return ssid.substring(1, ssid.length() - 1);
            }
        }
        return ssid;
    }

    public static String getSubscriberId() {
        // Goes through the shared TelephonyManager; any exception it throws reaches the caller.
        return telephonyManager.getSubscriberId();
    }

    public static String getScreenResolution(Context mContext) {
        WindowManager manager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();
        display.getMetrics(metric);
        // Formatted as width/height in pixels from the default display, for example 1080/1920.
        return metric.widthPixels + "/" + metric.heightPixels;
    }

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneNumber() {
        // Exceptions from the shared TelephonyManager reach the caller.
        return telephonyManager.getLine1Number();
    }

    public static String getBrandAndProduct() {
        return Build.BRAND + " " + Build.PRODUCT;
    }

    public static String getOsVersion() {
        // Prefixed with "ANDROID ", so a release of 9 gives "ANDROID 9".
        return "ANDROID " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * Returns true as soon as an su file exists in any of the five fixed directories; any
     * exception during the check yields false.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/",
                "/sbin/", "/vendor/bin/"};
        try {
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private static String getLocalMacAddress() {
        String mac = "";
        try {
            // Runs cat in a child process to read the wlan0 address and keeps only the first line,
            // trimmed.
            Process pro = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pro.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line = "";
            for (; line != null; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when the wlan0 read gave nothing. The eth0 address file is read whole,
        // upper-cased and cut to its first 17 characters, the length of a colon-separated address
        // such as AA:BB:CC:DD:EE:FF. Content shorter than 17 characters throws, which leaves mac
        // empty.
        if (mac == null || "".equals(mac)) {
            try {
                FileReader fr = new FileReader("/sys/class/net/eth0/address");
                String macContent = readAll(fr);
                fr.close();
                mac = macContent.toUpperCase().substring(0, 17);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returns "" when both sources fail.
        return mac;
    }
}
