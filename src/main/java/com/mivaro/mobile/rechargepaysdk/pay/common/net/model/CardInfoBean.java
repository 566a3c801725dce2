package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bank card bound to a quick-pay channel.
 */
public class CardInfoBean implements Parcelable {
    public static final Parcelable.Creator<CardInfoBean> CREATOR = new CardInfoBeanCreator();

    private String quickAuthId;
    private String bankName;
    private String cardName;
    private String cardType;
    private String cardNo;

    public CardInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public CardInfoBean(Parcel in) {
        this.quickAuthId = in.readString();
        this.bankName = in.readString();
        this.cardName = in.readString();
        this.cardType = in.readString();
        this.cardNo = in.readString();
    }

    public final String getQuickAuthId() {
        return quickAuthId;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getCardName() {
        return cardName;
    }

    public final String getCardType() {
        return cardType;
    }

    public final String getCardNo() {
        return cardNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quickAuthId);
        dest.writeString(bankName);
        dest.writeString(cardName);
        dest.writeString(cardType);
        dest.writeString(cardNo);
    }
}
