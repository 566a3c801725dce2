package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

/**
 * Plain model of the innermost picker level: one district of a WeelC city, by name.
 */
public class WeelS {
    private String s;

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Returns the same value as getS, supplying the text a picker shows for this entry.
     */
    public String getPickerViewText() {
        return s;
    }
}
