package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class BankSignInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BankSignInfoCreator();

    private String key;
    private String rule;
    private String value;

    public BankSignInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BankSignInfo(Parcel in) {
        key = in.readString();
        rule = in.readString();
        value = in.readString();
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getRule() {
        return rule;
    }

    public final void setRule(String rule) {
        this.rule = rule;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(rule);
        dest.writeString(value);
    }
}
