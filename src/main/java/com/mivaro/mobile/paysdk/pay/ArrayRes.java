package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * String arrays of the pay SDK (keyboard rows, bank lists).
 */
public final class ArrayRes {

    public static final int bank_names = R.array.bank_names;
    public static final int bank_types = R.array.bank_types;
    public static final int letter_keys_alt = R.array.letter_keys_alt;
    public static final int letter_keys_first_row = R.array.letter_keys_first_row;
    public static final int letter_keys_lower = R.array.letter_keys_lower;
    public static final int letter_keys_second_row = R.array.letter_keys_second_row;
    public static final int letter_keys_third_row = R.array.letter_keys_third_row;
    public static final int letters = R.array.letters;
    public static final int number_keys_alt = R.array.number_keys_alt;
    public static final int number_keys_lower = R.array.number_keys_lower;
    public static final int symbol_keys_alt = R.array.symbol_keys_alt;
    public static final int symbol_keys_alt_shift = R.array.symbol_keys_alt_shift;
    public static final int symbol_keys_lower = R.array.symbol_keys_lower;
    public static final int symbol_keys_shift = R.array.symbol_keys_shift;
    public static final int tab_bank_names = R.array.tab_bank_names;

    private ArrayRes() {
    }
}
