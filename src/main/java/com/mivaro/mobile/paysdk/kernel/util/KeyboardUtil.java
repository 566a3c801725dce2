package com.mivaro.mobile.paysdk.kernel.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers of the kernel pages: hiding the soft keyboard, the password digest, server
 * message and time parsing.
 */
public final class KeyboardUtil {
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    private KeyboardUtil() {
    }

    /**
     * 收起键盘. Does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The password as the server takes it: the lowercase hex MD5 of its UTF-8 bytes.
     */
    public static String encodePwd(String pwd) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            byte[] digest = algorithm.digest(pwd.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            EpaLog.logErrorUntagged(e);
            return null;
        }
    }

    /**
     * 截取字符串中第一个'&'（没有时为'<'）之前的部分: drops what the server appends to a message.
     */
    public static String formatMessage(String str) {
        int and = str.indexOf('&');
        if (and == -1) {
            and = str.indexOf('<');
        }
        return and > 0 ? str.substring(0, and) : str;
    }

    /**
     * Reads a server timestamp such as "20170101120000000".
     */
    public static Date parseTime(String time) throws ParseException {
        return timestampFormat.parse(time);
    }
}
