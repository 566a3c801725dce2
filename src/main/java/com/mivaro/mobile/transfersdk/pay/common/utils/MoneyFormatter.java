package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Amounts (fen and yuan), masks, bundle reads and the host app id of the cashier.
 */
public final class MoneyFormatter {

    private static String appId = "";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return bundle.getString(key) != null ? bundle.getString(key) : defaultValue;
    }

    /**
     * Fen to whole yuan, for balances and limits: "12300" gives "123", empty gives "0".
     */
    public static String formatMoney(String fen) {
        double yuan = 0;
        try {
            yuan = Double.valueOf(TextUtils.isEmpty(fen) ? "0" : fen) / 100;
        } catch (Exception e) {
            AppLog.logDebugWithTag("MoneyFormatter", "formatMoney error: " + fen);
        }
        return new DecimalFormat("#0").format(yuan);
    }

    /**
     * Fen to yuan with two decimals: "1250" gives "12.50", empty gives "0.00".
     */
    public static String formatAmount(String fen) {
        double yuan = 0;
        try {
            yuan = Double.valueOf(TextUtils.isEmpty(fen) ? "0" : fen) / 100;
        } catch (Exception e) {
            AppLog.logDebugWithTag("MoneyFormatter", "formatAmount error: " + fen);
        }
        return new DecimalFormat("#0.00").format(yuan);
    }

    /**
     * Yuan to fen: "12.3" gives "1230"; currency signs and commas are dropped.
     */
    public static String toFeeString(String yuan) {
        String value = TextUtils.isEmpty(yuan) ? "0" : yuan.replaceAll("\\$|\\￥|\\,", "");
        return new BigDecimal(value).movePointRight(2).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
    }

    /**
     * Masks an account: e-mail names keep 2 leading and 1 trailing character before '@', other
     * accounts keep 3 leading and 2 trailing characters.
     */
    public static String formatAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        int at = account.indexOf('@');
        if (at >= 0) {
            return mask(account.substring(0, at), 2, 1, "***") + account.substring(at);
        }
        return mask(account, 3, 2, "******");
    }

    /**
     * Card number with all but the first and last four digits hidden.
     */
    public static String maskCardNo(String cardNo) {
        if (TextUtils.isEmpty(cardNo) || cardNo.length() <= 8) {
            return cardNo;
        }
        return mask(cardNo, 4, 4, " **** **** ");
    }

    /**
     * Whether the input matches the rule; an empty rule accepts any input.
     */
    public static boolean matchesRule(String input, String rule) {
        if (input == null) {
            return false;
        }
        return TextUtils.isEmpty(rule) || Pattern.compile(rule).matcher(input).matches();
    }

    private static String mask(String text, int head, int tail, String mask) {
        if (text.length() <= head + tail) {
            return text;
        }
        return text.substring(0, head) + mask + text.substring(text.length() - tail);
    }
}
