package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class SalesModeBean implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SalesModeBeanCreator();

    private String activityCode;
    private String bankCardType;
    private String bankName;
    private String cardNo;
    private String cardType;
    private String discountAmount;
    private String payAmount;
    private String payChannelCode;
    private String payMode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String salesModeName;
    private String validDate;

    public SalesModeBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SalesModeBean(Parcel in) {
        activityCode = in.readString();
        bankCardType = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        cardType = in.readString();
        discountAmount = in.readString();
        payAmount = in.readString();
        payChannelCode = in.readString();
        payMode = in.readString();
        payTypeCode = in.readString();
        providerCode = in.readString();
        rcsCode = in.readString();
        salesModeName = in.readString();
        validDate = in.readString();
    }

    public final String getActivityCode() {
        return activityCode;
    }

    public final void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public final String getBankCardType() {
        return bankCardType;
    }

    public final void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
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

    public final String getDiscountAmount() {
        return discountAmount;
    }

    public final void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public final String getPayAmount() {
        return payAmount;
    }

    public final void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public final String getPayChannelCode() {
        return payChannelCode;
    }

    public final void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public final String getPayMode() {
        return payMode;
    }

    public final void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public final String getPayTypeCode() {
        return payTypeCode;
    }

    public final void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public final String getProviderCode() {
        return providerCode;
    }

    public final void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public final String getRcsCode() {
        return rcsCode;
    }

    public final void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public final String getSalesModeName() {
        return salesModeName;
    }

    public final void setSalesModeName(String salesModeName) {
        this.salesModeName = salesModeName;
    }

    public final String getValidDate() {
        return validDate;
    }

    public final void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityCode);
        dest.writeString(bankCardType);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardType);
        dest.writeString(discountAmount);
        dest.writeString(payAmount);
        dest.writeString(payChannelCode);
        dest.writeString(payMode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(salesModeName);
        dest.writeString(validDate);
    }
}
