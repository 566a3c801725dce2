package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.security.MessageDigest;

/**
 * Soft input, password and certificate helpers of the cashier pages.
 */
public final class InputUtils {

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Cuts a server message at its first '&' (or '<' when there is none), as a query or markup
     * tail is not shown.
     */
    public static String sanitize(String text) {
        int idx = text.indexOf('&');
        if (idx == -1) {
            idx = text.indexOf('<');
        }
        return idx > 0 ? text.substring(0, idx) : text;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logError(e.getMessage());
        }
        return appName;
    }

    /**
     * The first serial number whose certificate is on this device, or "" when none is.
     */
    public static String findCertSerialNumber(Context context, String[] serialNumbers) {
        String found = "";
        for (String sn : serialNumbers) {
            if (CertManager.getLocalCert(context, sn) != null) {
                found = sn;
                break;
            }
        }
        return found;
    }

    /**
     * Encrypts a pay password with the session key.
     */
    public static String encrypt(String password) {
        return CryptoUtils.encrypt(password);
    }

    /**
     * MD5 (lower-case hex) of a new password.
     */
    public static String encodePassword(String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(password.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            AppLog.logError(e.getMessage());
            return null;
        }
    }
}
