package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class BankInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BankInfoCreator();

    private String bankName;
    private String cardUrl;

    public BankInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BankInfo(Parcel in) {
        bankName = in.readString();
        cardUrl = in.readString();
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getCardUrl() {
        return cardUrl;
    }

    public final void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(cardUrl);
    }
}
