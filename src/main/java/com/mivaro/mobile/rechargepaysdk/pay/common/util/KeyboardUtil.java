/*
 * Standalone static helpers for the payment screens: MD5 hex hashing, hiding the soft keyboard,
 * checking network availability, cutting a string at a delimiter, and a blank-string test. The
 * helpers that use PayContext need its application to be set already.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public final class KeyboardUtil {
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
     * threads at once.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyyMMddhhmmssSSS");

    public static String md5(String text) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.reset();
            algorithm.update(text.getBytes("UTF-8"));
            byte[] messageDigest = algorithm.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Each byte becomes two lowercase hex digits, with a leading 0 added when needed:
                // byte 0x0A gives "0a". A successful result is always 32 characters.
                if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & messageDigest[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logThrowable(e);
            // A missing MD5 provider ends the process instead of returning.
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            Logger.logThrowable(e);
        }
        // Reached only after an encoding failure; null signals it.
        return null;
    }

    /**
     * 收起键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view has focus or the focused view has no window token.
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) PayContext.getApplication().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 收起键盘
     *
     * @param context
     * @param view    触发键盘弹出的view
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike the Activity overload, this does not depend on which view currently has focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        // Any exception, such as a missing application or connectivity service, yields false.
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) PayContext.getApplication().
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 截取字符串中第一个'&'（没有时为'<'）之前的部分
     *
     * @param str
     * @return
     */
    public static String truncateAtDelimiter(String str) {
        // Cuts at the first '&', or at the first '<' only when there is no '&'. A delimiter at
        // index 0, or no delimiter, returns the input unchanged: "12&x" gives "12" and "&x" stays
        // "&x".
        int and = str.indexOf('&');
        if (and == -1) {
            and = str.indexOf('<');
        }
        final String result = and > 0 ? str.substring(0, and) : str;

        return result;
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return true为空 false不为空
     */
    public static boolean isBlank(String str) {
        // Null, whitespace-only text and the word "null" with surrounding whitespace ignored all
        // count as blank.
        boolean isBlank = false;
        if (str == null) {
            return isBlank = true;
        } else {
            if (str.trim().length() == 0) {
                isBlank = true;
            } else if ("null".equals(str.trim())) {
                isBlank = true;
            } else {
                // trim strips only characters up to U+0020, so text made only of other Unicode
                // whitespace, such as U+2003, reaches this loop and is reported as blank.
                for (int i = 0; i < str.length(); ++i) {
                    char c = str.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        return isBlank;
                    }
                }
                isBlank = true;
            }
        }
        return isBlank;
    }
}
