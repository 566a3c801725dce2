package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Array resources of the transfer cashier, as app R fields.
 */
public final class ResourceIds {

    public static final int allowed_bank_names = R.array.allowed_bank_names;
    public static final int bankCodesArray = R.array.bankCodesArray;
    public static final int bank_names = R.array.bank_names;
    public static final int letter_row_one_chars = R.array.letter_row_one_chars;
    public static final int letter_row_three_chars = R.array.letter_row_three_chars;
    public static final int letter_row_two_chars = R.array.letter_row_two_chars;
    public static final int letters = R.array.letters;
    public static final int number_row_one_chars = R.array.number_row_one_chars;
    public static final int number_row_three_chars = R.array.number_row_three_chars;
    public static final int number_row_three_shifted_chars = R.array.number_row_three_shifted_chars;
    public static final int number_row_two_chars = R.array.number_row_two_chars;
    public static final int number_row_two_shifted_chars = R.array.number_row_two_shifted_chars;
    public static final int symbol_row_one_chars = R.array.symbol_row_one_chars;
    public static final int symbol_row_three_chars = R.array.symbol_row_three_chars;
    public static final int symbol_row_two_chars = R.array.symbol_row_two_chars;
}
