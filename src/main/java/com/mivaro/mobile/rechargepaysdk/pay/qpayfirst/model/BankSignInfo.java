package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One field a bank asks for when a card is signed: its name, preset value and check rule.
 */
public class BankSignInfo implements Parcelable {
    public static final Parcelable.Creator<BankSignInfo> CREATOR = new BankSignInfoCreator();

    private String name;
    private String value;
    private String rule;

    public BankSignInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BankSignInfo(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.rule = in.readString();
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    public final String getRule() {
        return rule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(rule);
    }
}
