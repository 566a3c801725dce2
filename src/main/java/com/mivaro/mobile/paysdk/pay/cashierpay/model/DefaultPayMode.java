/*
 * Records the previously used pay mode and, for quick pay, its auth id, as a Parcelable. The two
 * strings are written and read in the same order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultPayMode implements Parcelable {

    /**
     *  支付方式
     */
    private String recodePayMode;
    /**
     * 快捷支付时的快捷认证id
     */
    private String quickAuthId;

    /**
     * CREATOR rebuilds the object through the Parcel constructor, as Android requires.
     */
    public static final Creator<DefaultPayMode> CREATOR = new Creator<DefaultPayMode>() {
        @Override public DefaultPayMode createFromParcel(Parcel in) {
            return new DefaultPayMode(in);
        }

        @Override public DefaultPayMode[] newArray(int size) {
            return new DefaultPayMode[size];
        }
    };

    public DefaultPayMode() {
    }

    public DefaultPayMode(Parcel $in) {
        readFromParcel($in);
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public String getRecodePayMode() {
        return recodePayMode;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public void setRecodePayMode(String recodePayMode) {
        this.recodePayMode = recodePayMode;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * recodePayMode goes first and quickAuthId second, and readFromParcel must keep this order.
     */
    @Override public void writeToParcel(Parcel $dest, int $flags) {
        $dest.writeString(recodePayMode);
        $dest.writeString(quickAuthId);
    }

    /**
     * Reads the two strings back in the order writeToParcel wrote them; nulls stay null.
     */
    private void readFromParcel(Parcel $in) {
        recodePayMode = $in.readString();
        quickAuthId = $in.readString();
    }
}
