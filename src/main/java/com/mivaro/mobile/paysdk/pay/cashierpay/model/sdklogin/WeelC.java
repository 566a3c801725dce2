/*
 * Plain holder pairing a string n with a list of WeelS objects, with accessors and no other logic.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

import java.util.ArrayList;

public class WeelC {
    private String n;
    private ArrayList<WeelS> a;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public ArrayList<WeelS> getA() {
        return a;
    }

    public void setA(ArrayList<WeelS> a) {
        this.a = a;
    }


}
