package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class CardInfoBean implements Parcelable {

    public static final Parcelable.Creator CREATOR = new CardInfoBeanCreator();

    private String bankName;
    private String cardName;
    private String cardNo;
    private String cardType;
    private String cardTypeName;
    private String quickAuthId;

    public CardInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public CardInfoBean(Parcel in) {
        bankName = in.readString();
        cardName = in.readString();
        cardNo = in.readString();
        cardType = in.readString();
        cardTypeName = in.readString();
        quickAuthId = in.readString();
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getCardName() {
        return cardName;
    }

    public final void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public final String getCardNo() {
        return cardNo;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final String getCardType() {
        return cardType;
    }

    public final void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public final String getCardTypeName() {
        return cardTypeName;
    }

    public final void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public final String getQuickAuthId() {
        return quickAuthId;
    }

    public final void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(cardName);
        dest.writeString(cardNo);
        dest.writeString(cardType);
        dest.writeString(cardTypeName);
        dest.writeString(quickAuthId);
    }
}
