/*
 * Process-wide mutable status code and message list, shared through static fields.
 */
package com.mivaro.mobile.paysdk.pay.common;

public final class PayState {

    public static int statusCode = 1001;

    public static String[] messages = new String[0];

    public static void reset() {
        statusCode = 100;
        messages = null;
    }

}
