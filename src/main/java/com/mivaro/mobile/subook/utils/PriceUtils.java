package com.mivaro.mobile.subook.utils;

import java.text.DecimalFormat;

/**
 * 价格显示: yuan with two decimals, e.g. 1.5f gives "1.50".
 */
public final class PriceUtils {

    private PriceUtils() {
    }

    public static String format(float price) {
        return new DecimalFormat("0.00").format(price);
    }
}
