/*
 * Holds one bank card entry for first-time quick payment as eight string fields and moves it
 * between Android components through Parcel. writeToParcel writes the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR or getCreator, reads them back in that same
 * order, so the two lists must change together. All values, the limits included, stay strings and
 * are neither parsed nor checked in this class.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 快捷支付首次支付银行卡相关信息 Entity
 */
public class BankInfo implements Parcelable {

    private String bankRescCode;
    private String bankRescName;
    private String cardTypeCode;
    private String cardTypeName;
    private String bankFirstLetter; // 银行首字母
    private String bankIconUrl; // 银行图标 url
    /**
     * Kept as a string; no numeric conversion or range check happens in this class.
     */
    private String dayLimit; // 当日限额
    private String singleLimit; // 限额

    public BankInfo() {
    }

    /**
     * Rebuilds an instance by reading eight strings in exactly the order writeToParcel wrote them;
     * Parcel is positional, so reordering one side alone shifts every later value into the wrong
     * field. A field written as null reads back as null.
     */
    public BankInfo(Parcel parcel) {
        this.bankRescCode = parcel.readString();
        this.bankRescName = parcel.readString();
        this.cardTypeCode = parcel.readString();
        this.cardTypeName = parcel.readString();
        this.bankFirstLetter = parcel.readString();
        this.bankIconUrl = parcel.readString();
        this.dayLimit = parcel.readString();
        this.singleLimit = parcel.readString();
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    /**
     * Returns the same CREATOR object as the static field, for callers that obtain a
     * Parcelable.Creator through a method call.
     */
    public static Parcelable.Creator<BankInfo> getCreator() {
        return CREATOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(bankRescCode);
        dest.writeString(bankRescName);
        dest.writeString(cardTypeCode);
        dest.writeString(cardTypeName);
        dest.writeString(bankFirstLetter);
        dest.writeString(bankIconUrl);
        dest.writeString(dayLimit);
        dest.writeString(singleLimit);

    }

    public String getBankRescCode() {
        return bankRescCode;
    }

    public void setBankRescCode(String bankRescCode) {
        this.bankRescCode = bankRescCode;
    }

    public String getBankRescName() {
        return bankRescName;
    }

    public void setBankRescName(String bankRescName) {
        this.bankRescName = bankRescName;
    }

    public String getCardTypeCode() {
        return cardTypeCode;
    }

    public void setCardTypeCode(String cardTypeCode) {
        this.cardTypeCode = cardTypeCode;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getBankFirstLetter() {
        return bankFirstLetter;
    }

    public void setBankFirstLetter(String bankFirstLetter) {
        this.bankFirstLetter = bankFirstLetter;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
