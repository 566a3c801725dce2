/*
 * Plain holder pairing a string p with a list of WeelC objects, with no parceling.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

import java.util.ArrayList;

public class SdkCity {
    private ArrayList<WeelC> c;
    private String p;


    public ArrayList<WeelC> getC() {
        return c;
    }

    public void setC(ArrayList<WeelC> c) {
        this.c = c;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    /**
     * Returns the same p field as getP.
     */
    public String getPickerViewText() {
        return p;
    }

}
