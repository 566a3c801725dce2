/*
 * Static helpers for money strings: they convert between fen and yuan text, check a regex, cut the
 * last four characters and hold one shared cached string. The fen-to-yuan conversions fall back to
 * zero when the text does not parse, while yuanToFen lets a NumberFormatException escape.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class AmountUtils {

    private static final String TAG = AmountUtils.class.getSimpleName();

    /**
     * Shared by every caller for the life of the process and empty until setCachedValue runs.
     */
    private static String cachedValue = "";

    public static String getCachedValue() {
        return AmountUtils.cachedValue;
    }

    public static String getStringOrDefault(Bundle bundle, String key, String defaultValue) {
        // Returns defaultValue only when the key is absent or maps to null; an empty string is
        // returned as is.
        return bundle.getString(key) != null ? bundle.getString(key) : defaultValue;
    }

    /**
     * 分转为元
     */
    public static String fenToYuan(String value) {
        String yuan = value;
        if (TextUtils.isEmpty(value)) {
            yuan = "0";
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        Double result = 0.0;
        try {
            // Empty input counts as "0". "12345" becomes 123.45 and formats as "123.45", while
            // text that does not parse is logged and yields "0.00".
            result = Double.valueOf(yuan) / 100;
        } catch (Exception e) {
            Logger.debugWithTag(TAG, "fenToYuan error: value" + yuan);
        }
        return df.format(result);
    }

    public static boolean matchesPattern(String input, String pattern) {
        if (input == null) {
            return false;
        } else if (TextUtils.isEmpty(pattern)) {
            // An empty pattern accepts any non-null input.
            return true;
        }

        // matches() requires the whole input to fit the pattern, so "12a" fails against \d+. The
        // pattern is compiled again on every call.
        return Pattern.compile(pattern).matcher(input).matches();
    }

    /**
     * 取最后四位
     */
    public static String lastFourDigits(String value) {
        // "123" gives "" and "12345678" gives "5678".
        if (TextUtils.isEmpty(value) || value.length() < 4) {
            return "";
        }
        return value.substring(value.length() - 4);
    }

    /**
     * 分转为元，用于渠道
     */
    public static String fenToYuanForChannel(String value) {
        String yuan = value;
        if (TextUtils.isEmpty(value)) {
            yuan = "0";
        }
        // "#0" drops the fraction with DecimalFormat's default half-even rounding, so "12345"
        // (123.45) becomes "123" and "250" (2.5) becomes "2".
        DecimalFormat df = new DecimalFormat("#0");
        Double result = 0.0;
        try {
            result = Double.valueOf(yuan) / 100;
        } catch (Exception e) {
            Logger.debugWithTag(TAG, "fenToYuanForChannel error: value" + yuan);
        }
        return df.format(result);
    }

    /**
     * 元类型金额字符串转为分类型金额字符串
     * <p>
     * <pre>
     * form: "24,9.3"  to: "24930"
     * </pre>
     *
     * @param originalValue
     *            元类型金额字符串 如："249.30"
     */
    @SuppressWarnings("boxing")
    public static String yuanToFen(String originalValue) {
        String newValue;
        if (TextUtils.isEmpty(originalValue)) {
            newValue = "0";
        } else {
            newValue = originalValue;
        }
        // Strips dollar signs, ￥ and commas first, so "24,9.3" becomes "249.3".
        newValue = newValue.replaceAll("\\$|\\￥|\\,", "");

        int i = newValue.indexOf(".");
        int len = newValue.length();
        Long data = 0L;

        if (i == -1) {// 如果小数点-1，证明用户没输入小数点，小数位数为0
            // With no dot, "5" becomes "500".
            data = Long.valueOf(newValue + "00");
        } else if (len - i >= 3) {// 小数位数两位及以上，只保留两位
            data = Long.valueOf(newValue.substring(0, i + 1 + 2).replace(".", ""));
        } else if (len - i == 2) {// 小数位数1位，去掉.并在后面追加0
            // One decimal digit: "1.5" becomes "15" plus "0", which is "150".
            data = Long.valueOf(newValue.substring(0, i + 1 + 1).replace(".", "") + "0");
        } else {// 小数点后无数字，去掉.并在后面追加00
            // A trailing dot only: "12." becomes "1200".
            data = Long.valueOf(newValue.substring(0, i + 1).replace(".", "") + "00");
        }
        return data.toString();

    }

    public static void setCachedValue(String value) {
        AmountUtils.cachedValue = value;
    }

}
