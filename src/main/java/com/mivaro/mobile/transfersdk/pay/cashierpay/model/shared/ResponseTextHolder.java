/*
 * Holds one text string that can be read through getText, and nothing in the class assigns it.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.shared;

public class ResponseTextHolder {
    private String text;

    public final String getText() {
        return text;
    }
}
