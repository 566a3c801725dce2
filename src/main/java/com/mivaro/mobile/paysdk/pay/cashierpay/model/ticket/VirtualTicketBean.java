/*
 * Parcelable record of one electronic coupon: number, name, balance and amount strings,
 * descriptions, validity bounds, several codes, a channel-coupon flag and the amount shown on the
 * pay page. Getters and setters return and store values unchanged. The parcel form is fourteen
 * strings and one int in a fixed order, written by writeToParcel and read back by readFromParcel
 * through the package-private constructor that VirtualTicketBeanCreator calls. EppCouponsInfo
 * parcels lists of these beans, so a change to the layout affects those lists too.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public class VirtualTicketBean implements Parcelable {

    //    couponNum : 电子券号
    //    couponName : 电子券名称
    //    balance : 电子券余额
    //    activityDescription : 活动描述


    private String couponNum;
    private String couponName;
    private String balance;
    private String amount;
    private String activityDescription;
    private String bonusRulesDesc;
    /**
     * Declared here but parceled after rcsCode, so declaration order is no guide to parcel order.
     */
    private String providerCode;
    private String payChannelCode;
    private String validityBeginning;
    private String validityEnding;
    private String repeatedUse;
    private String payTypeCode;
    private String rcsCode;
    //是否为渠道券
    private boolean isChannelCoupon;
    //支付页面选择的显示金额
    private String showAmount;

    public String getShowAmount() {
        return showAmount;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getBonusRulesDesc() {
        return bonusRulesDesc;
    }

    public void setBonusRulesDesc(String bonusRulesDesc) {
        this.bonusRulesDesc = bonusRulesDesc;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getValidityBeginning() {
        return validityBeginning;
    }

    public void setValidityBeginning(String validityBeginning) {
        this.validityBeginning = validityBeginning;
    }

    public String getValidityEnding() {
        return validityEnding;
    }

    public void setValidityEnding(String validityEnding) {
        this.validityEnding = validityEnding;
    }

    public String getRepeatedUse() {
        return repeatedUse;
    }

    public void setRepeatedUse(String repeatedUse) {
        this.repeatedUse = repeatedUse;
    }


    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }


    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }


    /**
     * Returns false when the flag was never set or when the parcel held 0 for it.
     */
    public boolean isIsChannelCoupon() {
        return isChannelCoupon;
    }

    public void setIsChannelCoupon(boolean isChannelCoupon) {
        this.isChannelCoupon = isChannelCoupon;
    }

    /**
     * Leaves every string null and the flag false; callers fill the bean through the setters.
     */
    public VirtualTicketBean() {
    }

    /**
     * Package-private so same-package code such as VirtualTicketBeanCreator can rebuild a bean;
     * the parcel's read position must be at the start of this bean's data.
     */
    VirtualTicketBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine descriptive strings from couponNum to
     * repeatedUse, then payTypeCode and rcsCode, providerCode and payChannelCode, the flag int,
     * and finally showAmount; reading one entry out of turn shifts every later value into the
     * wrong field.
     */
    private void readFromParcel(Parcel parcel) {
        this.couponNum = parcel.readString();
        this.couponName = parcel.readString();
        this.balance = parcel.readString();
        this.amount = parcel.readString();
        this.activityDescription = parcel.readString();
        this.bonusRulesDesc = parcel.readString();
        this.validityBeginning = parcel.readString();
        this.validityEnding = parcel.readString();
        this.repeatedUse = parcel.readString();

        this.payTypeCode = parcel.readString();
        this.rcsCode = parcel.readString();

        // These two come after rcsCode in the parcel even though they are declared earlier in the
        // class.
        this.providerCode = parcel.readString();
        this.payChannelCode = parcel.readString();


        // The flag travels as an int and any nonzero value reads as true, e.g. 1 written for true
        // reads back true and 0 reads back false.
        isChannelCoupon = (parcel.readInt() != 0);
        // showAmount is the last entry, so a field added later must go after it in both this
        // method and writeToParcel.
        this.showAmount = parcel.readString();
    }

    /**
     * 0 marks that no field holds special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化对象
     */
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract readFromParcel depends on; a null string is written as
        // null and reads back as null.
        dest.writeString(couponNum);
        dest.writeString(couponName);
        dest.writeString(balance);
        dest.writeString(amount);
        dest.writeString(activityDescription);
        dest.writeString(bonusRulesDesc);
        dest.writeString(validityBeginning);
        dest.writeString(validityEnding);
        dest.writeString(repeatedUse);

        dest.writeString(payTypeCode);
        dest.writeString(rcsCode);

        dest.writeString(providerCode);
        dest.writeString(payChannelCode);


        // Encoded as 1 or 0 to match the readInt() != 0 test in readFromParcel.
        dest.writeInt(isChannelCoupon ? 1 : 0);
        dest.writeString(showAmount);
    }

    /**
     * Android looks up this static field by name to rebuild beans, including the list elements
     * read by EppCouponsInfo.
     */
    public static final Parcelable.Creator<VirtualTicketBean> CREATOR = new VirtualTicketBeanCreator();
}
