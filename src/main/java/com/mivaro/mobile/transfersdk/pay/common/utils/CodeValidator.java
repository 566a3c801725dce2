package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.text.TextUtils;

/**
 * Checks of an SMS code typed by the user.
 */
public final class CodeValidator {

    public static boolean isNotEmpty(String code) {
        return !TextUtils.isEmpty(code);
    }

    /**
     * Six digits.
     */
    public static boolean isValidCode(String code) {
        return code != null && code.matches("[0-9]{6}");
    }
}
