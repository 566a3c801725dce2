package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank supported for quick pay, with its card logo and limits.
 */
public class BankInfo implements Parcelable {
    public static final Parcelable.Creator<BankInfo> CREATOR = new BankInfoCreator();

    private String bankName;
    private String cardUrl;
    private String dayLimit;
    private String singleLimit;

    public BankInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public BankInfo(Parcel in) {
        this.bankName = in.readString();
        this.cardUrl = in.readString();
        this.dayLimit = in.readString();
        this.singleLimit = in.readString();
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getCardUrl() {
        return cardUrl;
    }

    public final String getDayLimit() {
        return dayLimit;
    }

    public final String getSingleLimit() {
        return singleLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(cardUrl);
        dest.writeString(dayLimit);
        dest.writeString(singleLimit);
    }
}
