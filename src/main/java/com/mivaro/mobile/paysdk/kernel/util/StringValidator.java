package com.mivaro.mobile.paysdk.kernel.util;

import java.util.regex.Pattern;

/**
 * Character checks of a new pay password.
 */
public final class StringValidator {

    private StringValidator() {
    }

    /**
     * True if any character is Chinese (U+4E00 to U+9FA5).
     */
    public static boolean hasIllegalChars(String str) {
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /**
     * True when the password is 6 to 20 characters, all letters, digits, space or the allowed
     * symbols.
     */
    public static boolean isWeakPassword(String password) {
        return Pattern.compile("[\u2022~!@#$%\\^\\&*()=\\-_+\\[\\]{}|;:,.<>? 0-9a-zA-Z\\\\/]{6,20}")
                .matcher(password).matches();
    }
}
