package com.mivaro.mobile.components.view.sliderbutton;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.security.MessageDigest;

/**
 * This class is used to provide the encryption functions
 * for smart touch button.
 *
 */
public final class CryptoUtils {

    /**
     * <p>Get the two digits of the given floating point.</p>
     *
     * @param f
     * @return
     */
    public static float roundToHundredths(final Float f) {
        // Rounds half up to two decimals, for example 3.14159 becomes 3.14. A null argument throws
        // when it is unboxed.
        return (float) Math.round(100 * f) / 100;
    }

    /**
     * <p>Get local ip address.</p>
     *
     * @param context Android context
     * @return Ip
     */
    public static String getLocalIp(final Context context) {
        String ip = "-";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int i = wifiInfo.getIpAddress();
            StringBuilder sb = new StringBuilder();
            sb.append(i & 0xff).append(".");
            sb.append((i >> 8) & 0xff).append(".");
            sb.append((i >> 16) & 0xff).append(".");
            sb.append((i >> 24) & 0xff);
            ip = sb.toString();
        } catch (Exception exception) {
        }
        return ip;
    }

    /**
     * <p>Get the md5 digest of the value as upper-case hex.</p>
     *
     * @param src
     * @return
     */
    public static final String md5Hex(final String src) {
        char hexChar[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it. A null src is caught and gives null.
            byte b[] = src.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(b);
            byte digest[] = messageDigest.digest();
            int k = digest.length;
            char str[] = new char[k * 2];
            int p = 0;
            for (int i = 0; i < k; i++) {
                byte byte0 = digest[i];
                // Writes the high nibble first. The byte is sign-extended before shifting, and &
                // 0xf keeps the index within 0..15, so 0xAB gives "AB". The result is always 32
                // upper-case characters.
                str[p++] = hexChar[byte0 >>> 4 & 0xf];
                str[p++] = hexChar[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
