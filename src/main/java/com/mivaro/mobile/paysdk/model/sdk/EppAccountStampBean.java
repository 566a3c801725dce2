/*
 * Carries one account payment method's data (pay mode, name, balance, four limit strings, usable
 * and checked flags, a protocol URL and a nested EppAccountQpayStampBean) so it can be passed
 * between Android components as a Parcelable. writeToParcel lays the eleven fields out in a fixed
 * sequence. CREATOR.createFromParcel calls the Parcel constructor, which hands off to
 * readFromParcel to read them back in that same sequence. Apart from parcelling, callers fill and
 * read the object only through plain getters and setters.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户支付方式信息
 */
public class EppAccountStampBean implements Parcelable {

    private String payMode;// 支付方式

    private String name;// 账户名

    private boolean isUsable;// 是否可用

    private String balance;// 余额

    private boolean isChecked;// 是否选中

    private String protocolUrl;// 协议url

    /**
     * The four limit fields and the balance are kept as strings exactly as set; nothing in this
     * class parses, compares or checks them.
     */
    private String balanceSumLimit;// 余额上限

    private String singleLimit;// 单次限额

    private String dayLimit;// 日累计限额

    private String monthSumLimit;// 月累计限额

    /**
     * Nested object parcelled together with its class name; if it is null, writeParcelable records
     * that and it reads back as null.
     */
    private EppAccountQpayStampBean qpayStamp; // 快捷支付信息

    /**
     * Leaves every string and the nested object null and both flags false until the setters fill
     * them.
     */
    public EppAccountStampBean() {
    }

    public EppAccountStampBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel stores values by
     * position, not by name; adding or moving a field means changing both methods together, or
     * every later value is read from the wrong slot.
     */
    private void readFromParcel(Parcel parcel) {
        payMode = parcel.readString();
        name = parcel.readString();
        // Booleans travel as ints: a stored 1 becomes true, as would any other non-zero value, and
        // 0 becomes false.
        isUsable = (parcel.readInt() != 0);
        balance = parcel.readString();
        isChecked = (parcel.readInt() != 0);
        protocolUrl = parcel.readString();
        balanceSumLimit = parcel.readString();
        singleLimit = parcel.readString();
        dayLimit = parcel.readString();
        monthSumLimit = parcel.readString();
        // The nested type's class loader is passed so the Parcel can resolve the class name
        // written ahead of the object's contents.
        qpayStamp = parcel
                .readParcelable(EppAccountQpayStampBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceSumLimit() {
        return balanceSumLimit;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public String getMonthSumLimit() {
        return monthSumLimit;
    }

    public String getName() {
        return name;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public EppAccountQpayStampBean getQpayStamp() {
        return qpayStamp;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public boolean isIsUsable() {
        return isUsable;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceSumLimit(String balanceSumLimit) {
        this.balanceSumLimit = balanceSumLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public void setMonthSumLimit(String monthSumLimit) {
        this.monthSumLimit = monthSumLimit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setQpayStamp(EppAccountQpayStampBean qpayStamp) {
        this.qpayStamp = qpayStamp;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    /**
     * Writes the fields in the order readFromParcel expects, with the two flags as 1 or 0; flags
     * are passed on unchanged to the nested object's own writing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payMode);
        dest.writeString(name);
        dest.writeInt(isUsable ? 1 : 0);
        dest.writeString(balance);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeString(protocolUrl);
        dest.writeString(balanceSumLimit);
        dest.writeString(singleLimit);
        dest.writeString(dayLimit);
        dest.writeString(monthSumLimit);
        dest.writeParcelable(qpayStamp, flags);
    }

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EppAccountStampBean[] newArray(int size) {
            return new EppAccountStampBean[size];
        }

        @Override
        public EppAccountStampBean createFromParcel(Parcel in) {
            return new EppAccountStampBean(in);
        }
    };

}
