package com.mivaro.mobile.components.view.sliderbutton;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * This class is used to generate the slide button request parameters
 * and the verification code.
 *
 *
 */
final class SlideRequestBuilder {
    /**
     * <p>Field of the app key</p>
     */
    private String appKey;
    /**
     * <p>Field of the version</p>
     */
    private String version;
    /**
     * <p>Reserved field, always "-"</p>
     */
    private String reservedFirst;
    /**
     * <p>Reserved field, always "-"</p>
     */
    private String reservedSecond;
    /**
     * <p>Field of the timestamp</p>
     */
    private String timestamp;
    /**
     * <p>Reserved field, always "-"</p>
     */
    private String reservedThird;
    /**
     * <p>Field of the device id</p>
     */
    private String deviceId;
    /**
     * <p>Field of the local ip address</p>
     */
    private String localIp;
    /**
     * <p>Field of the os version</p>
     */
    private String osVersion;
    /**
     * <p>Field of the screen size</p>
     */
    private String screenSize;

    /**
     * Device fields are read once here. The timestamp is read again on each build.
     */
    public SlideRequestBuilder(final String appKey, final Context context) {
        this.version = "0";// data version
        this.appKey = appKey;// key
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // For example "1080,1920".
        this.screenSize = metric.widthPixels + "," + metric.heightPixels;
        this.reservedFirst = "-";
        this.reservedSecond = "-";
        this.reservedThird = "-";
        this.localIp = CryptoUtils.getLocalIp(context);
        this.osVersion = Build.VERSION.RELEASE;
        try {
            // Without phone-state permission, deviceId stays null and is joined as the text
            // "null". Only SecurityException is caught.
            this.deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
        }
    }

    /**
     * Build encoded data
     *
     * @return
     */
    public final String buildEncodedPayload() {
        // Refreshed on every call, so two payloads from one builder differ.
        this.timestamp = "" + System.currentTimeMillis();// timestamp

        // 字段1-字段10
        String valChkSrc = this.version + "^" + this.appKey + "^" + this.screenSize + "^" + this.reservedFirst + "^" + this.reservedSecond + "^"
                + this.timestamp + "^" + this.reservedThird + "^" + this.localIp + "^" + this.osVersion + "^" + this.deviceId;

        // md5 of the fields plus the "slide" constant, followed by the fields
        String body = CryptoUtils.md5Hex(valChkSrc + "slide") + "_" + valChkSrc;

        // Base64 encoding
        return new String(Base64.encode(body.getBytes(), Base64.DEFAULT));
    }
}
