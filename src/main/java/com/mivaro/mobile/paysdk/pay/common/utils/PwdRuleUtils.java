package com.mivaro.mobile.paysdk.pay.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules of the pay pages: SMS codes, phone numbers, pay passwords, and account masking.
 */
public final class PwdRuleUtils {

    private PwdRuleUtils() {
    }

    public static boolean isNotEmpty(String input) {
        return !TextUtils.isEmpty(input);
    }

    /**
     * An SMS code is six digits.
     */
    public static boolean isValidSmsCode(String code) {
        return code != null && Pattern.compile("[0-9]{6}").matcher(code).matches();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String phone) {
        return phone != null && Pattern.compile("1[0-9]{10}").matcher(phone).matches();
    }

    /**
     * Six to twenty digits only.
     */
    public static boolean isAllDigits(String pwd) {
        return Pattern.compile("[0-9]{6,20}").matcher(pwd).matches();
    }

    /**
     * True when the password holds only letters, digits and the allowed symbols, 6 to 20 of them.
     */
    public static boolean containsSpecialChars(String pwd) {
        return Pattern.compile("[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? 0-9a-zA-Z\\\\/]{6,20}").matcher(pwd)
                .matches();
    }

    /**
     * True for a password that is one repeated character or a run of consecutive characters up or
     * down, such as 111111, 123456 or 654321.
     */
    public static boolean isSimplePassword(String pwd) {
        if (TextUtils.isEmpty(pwd) || pwd.length() < 2) {
            return false;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pwd.length(); i++) {
            int step = pwd.charAt(i) - pwd.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    /**
     * Masks an account: a mail name keeps 2 leading and 1 trailing characters, other accounts 3
     * leading and 2 trailing ones.
     */
    public static String maskAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (account.contains("@")) {
            int at = account.indexOf("@");
            return maskString(account.substring(0, at), 2, 1, "***") + account.substring(at);
        }
        return maskString(account, 3, 2, "******");
    }

    private static String maskString(String raw, int before, int after, String mask) {
        int length = raw.length();
        StringBuilder builder = new StringBuilder();
        builder.append(length < before ? raw : raw.substring(0, before));
        builder.append(mask);
        builder.append(length < after ? raw : raw.substring(length - after));
        return builder.toString();
    }
}
