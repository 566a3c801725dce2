package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * String-array resources of the recharge cashier, as app R fields.
 */
public final class ArrayRes {

    public static final int bank_codes = R.array.bank_codes_recharge;
    public static final int bank_names = R.array.bank_names;
    public static final int default_bank_names = R.array.default_bank_names_recharge;
    public static final int letters = R.array.letters;
    public static final int letters_row1 = R.array.letter_row_one_chars;
    public static final int letters_row2 = R.array.letter_row_two_chars;
    public static final int letters_row3 = R.array.letter_row_three_chars;
    public static final int options = R.array.occupation_options_recharge;
    public static final int special_row1 = R.array.special_row1_recharge;
    public static final int special_row2 = R.array.special_row2_recharge;
    public static final int special_row3 = R.array.special_row3_recharge;
    public static final int symbols_row1 = R.array.number_row_one_chars;
    public static final int symbols_row2 = R.array.number_row_two_chars;
    public static final int symbols_row2_alt = R.array.number_row_two_shifted_chars;
    public static final int symbols_row3 = R.array.number_row_three_chars;
    public static final int symbols_row3_alt = R.array.number_row_three_shifted_chars;

    private ArrayRes() {
    }
}
