/*
 * Static holder of process-wide pay settings (debug flag, channel code, source code,
 * reset-password flag), plus string helpers for amounts in fen, pattern matching and card number
 * endings. The settings are plain static fields with no synchronization, written by their setters.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * General tool class
 */

public class PayUtils {

    private static boolean debugEnabled;
    private static final String TAG = PayUtils.class.getSimpleName();
    private static String channelCode = "";

    public static String getChannelCode() {
        return channelCode;
    }

    /**
     * Calls getString twice and returns def only when the key is missing or maps to null. A null
     * data throws a NullPointerException.
     */
    public static String getStringOrDefault(Bundle data, String key, String def) {
        return null != data.getString(key) ? data.getString(key) : def;
    }

    /**
     * Divides fen by 100 and formats with two decimals: "12345" gives "123.45" and "5" gives
     * "0.05". An empty or unparsable value is logged and gives "0.00".
     */
    public static String fenToYuan(String value) {
        if(TextUtils.isEmpty(value)){
            value = "0";
        }
        DecimalFormat format = new DecimalFormat("#0.00");
        Double result = 0.00;
        try {
            result = Double.valueOf(value) / 100;
        } catch (Exception e) {
            EpaLog.logDebugLong(TAG, "fenToYuan error: value"+value);
        }
        return format.format(result);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * A null input never matches, and an empty or null pattern matches anything. Otherwise the
     * whole input must match, and the pattern is compiled again on each call.
     */
    public static boolean matchesPattern(String input, String pattern) {
        if (null == input)
            return false;
        if (TextUtils.isEmpty(pattern))
            return true;
        return Pattern.compile(pattern).matcher(input).matches();
    }

    public static String getSourceCode() {
        return sourceCode;
    }

    private static String sourceCode="";

    /**
     * Same as fenToYuan but formats with no decimals, using DecimalFormat's default half-even
     * rounding: "12345" gives "123", "12350" gives "124" and "12250" gives "122".
     */
    public static String fenToYuanForChannel(String value) {
        if(TextUtils.isEmpty(value)){
            value = "0";
        }
        DecimalFormat format = new DecimalFormat("#0");
        Double result = 0.00;
        try {
            result = Double.valueOf(value) / 100;
        } catch (Exception e) {
            EpaLog.logDebugLong(TAG, "fenToYuanForChannel error: value"+value);
        }
        return format.format(result);
    }

    /**
     * Get the last four characters of the given string
     *
     * @param cardNo source string
     * @return last four characters, or an empty string if it is shorter
     */
    public static String lastFourChars(String cardNo) {
        if (!TextUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
            return cardNo.substring(cardNo.length() - 4);
        }
        return "";
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setChannelCode(String channelCode) {
        PayUtils.channelCode = channelCode;
    }

    public static void setSourceCode(String sourceCode) {
        PayUtils.sourceCode= sourceCode;
    }

    /** Whether the cashier offers to reset the pay password, as the server's cashier reply says. */
    private static boolean showResetPayPwd;

    public static void setShowResetPayPwd(boolean showResetPayPwd) {
        PayUtils.showResetPayPwd = showResetPayPwd;
    }
}
