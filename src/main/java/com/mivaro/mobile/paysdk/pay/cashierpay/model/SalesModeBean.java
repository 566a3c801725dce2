package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable carrier for one sales option; the parcel layout is twelve strings, then the period
 * list, then the channel-sale flag as an int.
 */
public class SalesModeBean implements Parcelable{
    private String orderSaleAmount;
    private String activityName;
    private String payChannelCode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String salesId;
    private String activityCode;
    private String bankPayChannelCode;
    private String bankPayTypeCode;
    private String desc;
    private String sign;
    private ArrayList<String> instalmentPeriods;
    private boolean isChannelSale;

    public SalesModeBean() {

    }

    /**
     * Used by the creator; the fields must be read in exactly the order writeToParcel writes them.
     */
    public SalesModeBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /** Restore the object from a Parcel. */
    private void readFromParcel(Parcel in) {
        // Every read mirrors a write below; adding, removing or reordering a field on one side
        // without the other shifts all later values.
        orderSaleAmount = in.readString();
        activityName = in.readString();
        payChannelCode = in.readString();
        payTypeCode = in.readString();
        providerCode = in.readString();
        rcsCode = in.readString();
        salesId = in.readString();
        activityCode = in.readString();
        bankPayChannelCode = in.readString();
        bankPayTypeCode = in.readString();
        desc = in.readString();
        sign = in.readString();
        // writeList of a null list reads back as null, so callers must still handle a missing
        // period list.
        instalmentPeriods = in.readArrayList(String.class.getClassLoader());
        // Booleans travel as ints: 1 for true, 0 for false; any non-zero value reads as true.
        isChannelSale = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Write order defines the parcel layout and must match readFromParcel field for field.
        dest.writeString(orderSaleAmount);
        dest.writeString(activityName);
        dest.writeString(payChannelCode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(salesId);
        dest.writeString(activityCode);
        dest.writeString(bankPayChannelCode);
        dest.writeString(bankPayTypeCode);
        dest.writeString(desc);
        dest.writeString(sign);
        // A null list is written as a null marker, so it survives the round trip as null rather
        // than as empty.
        dest.writeList(instalmentPeriods);
        // Encoded as 1 or 0 to match readInt() != 0 on the read side.
        dest.writeInt(isChannelSale ? 1:0);
    }

    /**
     * Android looks up this exact static field name when unparcelling; renaming it breaks every
     * transfer of this type.
     */
    public static final Parcelable.Creator<SalesModeBean> CREATOR = new SalesModeBeanCreator();

    public String getOrderSaleAmount() {
        return this.orderSaleAmount;
    }

    /**
     * @param orderSaleAmount the orderSaleAmount to set
     */
    public void setOrderSaleAmount(String orderSaleAmount) {
        this.orderSaleAmount = orderSaleAmount;
    }

    /**
     * @return the activityName
     */
    public String getActivityName() {
        return activityName;
    }

    /**
     * @param activityName the activityName to set
     */
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * @return the payChannelCode
     */
    public String getPayChannelCode() {
        return payChannelCode;
    }

    /**
     * @param payChannelCode the payChannelCode to set
     */
    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    /**
     * @return the payTypeCode
     */
    public String getPayTypeCode() {
        return payTypeCode;
    }

    /**
     * @param payTypeCode the payTypeCode to set
     */
    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    /**
     * @return the providerCode
     */
    public String getProviderCode() {
        return providerCode;
    }

    /**
     * @param providerCode the providerCode to set
     */
    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    /**
     * @return the rcsCode
     */
    public String getRcsCode() {
        return rcsCode;
    }

    /**
     * @param rcsCode the rcsCode to set
     */
    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    /**
     * @return the salesId
     */
    public String getSalesId() {
        return salesId;
    }

    /**
     * @param salesId the salesId to set
     */
    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    /**
     * @return the activityCode
     */
    public String getActivityCode() {
        return activityCode;
    }

    /**
     * @param activityCode the activityCode to set
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * @return the bankPayChannelCode
     */
    public String getBankPayChannelCode() {
        return bankPayChannelCode;
    }

    /**
     * @param bankPayChannelCode the bankPayChannelCode to set
     */
    public void setBankPayChannelCode(String bankPayChannelCode) {
        this.bankPayChannelCode = bankPayChannelCode;
    }

    /**
     * @return the bankPayTypeCode
     */
    public String getBankPayTypeCode() {
        return bankPayTypeCode;
    }

    /**
     * @param bankPayTypeCode the bankPayTypeCode to set
     */
    public void setBankPayTypeCode(String bankPayTypeCode) {
        this.bankPayTypeCode = bankPayTypeCode;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return the sign
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * @return the instalmentPeriods
     */
    public ArrayList<String> getInstalmentPeriods() {
        // Returns the stored list itself, so changes made by the caller show up in this bean.
        return instalmentPeriods;
    }

    /**
     * @param instalmentPeriods the instalmentPeriods to set
     */
    public void setInstalmentPeriods(ArrayList<String> instalmentPeriods) {
        this.instalmentPeriods = instalmentPeriods;
    }

    public boolean isIsChannelSale() {
        return isChannelSale;
    }

    public void setIsChannelSale(boolean isChannelSale) {
        this.isChannelSale = isChannelSale;
    }
}
