package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Key rows of the safe keyboard (string arrays, one character per key).
 */
public final class KeyboardStrings {
    public static final int alphaChars = R.array.kernel_keys_alpha_chars;
    public static final int alphaCharsAlt = R.array.kernel_keys_alpha_chars_alt;
    public static final int primaryChars = R.array.kernel_keys_primary_chars;
    public static final int primaryCharsAlt = R.array.kernel_keys_primary_chars_alt;
    public static final int rowOneChars = R.array.kernel_keys_row_one_chars;
    public static final int rowThreeChars = R.array.kernel_keys_row_three_chars;
    public static final int rowTwoChars = R.array.kernel_keys_row_two_chars;
    public static final int secondaryChars = R.array.kernel_keys_secondary_chars;
    public static final int secondaryCharsAlt = R.array.kernel_keys_secondary_chars_alt;
    public static final int tertiaryChars = R.array.kernel_keys_tertiary_chars;
    public static final int tertiaryCharsAlt = R.array.kernel_keys_tertiary_chars_alt;

    private KeyboardStrings() {
    }
}
