/*
 * Holds the reply to a payment-method switch: ten strings covering the amount, activity and coupon
 * codes, channel, type, provider and rcs codes, and the quick authorization id and scene. The
 * Parcel constructor, called by CREATOR, delegates to readFromParcel, which reads the strings in
 * the order writeToParcel writes them. That order, not the field declaration order, is the
 * contract, so new fields go at the same position in both methods.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 切换支付方式返回Entity
 */
public class PayModeBean implements Parcelable {

    /**
     * The amount is kept as a string; this class does no parsing, rounding or range checks.
     */
    private String payMoney;
    private String payChannelCode;
    private String activityName;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String quickAuthId;
    private String quickPayScene;
    private String activityCode; // 订单优惠编码
    private String couponNumber; // 优惠券编号

    public PayModeBean() {

    }

    /**
     * Expects a parcel positioned at the start of data written by writeToParcel of this class.
     */
    public PayModeBean(Parcel parcel){
        this.readFromParcel(parcel);

    }

    /**
     * activityName is read second, before payChannelCode, though it is declared after it; the full
     * sequence is payMoney, activityName, payChannelCode, payTypeCode, providerCode, rcsCode,
     * quickAuthId, quickPayScene, activityCode, couponNumber.
     */
    private void readFromParcel(Parcel parcel) {
        this.payMoney = parcel.readString();
        this.activityName = parcel.readString();
        this.payChannelCode = parcel.readString();
        this.payTypeCode = parcel.readString();
        this.providerCode = parcel.readString();
        this.rcsCode = parcel.readString();
        this.quickAuthId = parcel.readString();
        this.quickPayScene = parcel.readString();
        // activityCode and couponNumber close both sequences; appending new fields after them
        // leaves every existing position unchanged.
        this.activityCode = parcel.readString();
        this.couponNumber = parcel.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags goes unused because every value is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payMoney);
        dest.writeString(this.activityName);
        dest.writeString(this.payChannelCode);
        dest.writeString(this.payTypeCode);
        dest.writeString(this.providerCode);
        dest.writeString(this.rcsCode);
        dest.writeString(this.quickAuthId);
        dest.writeString(this.quickPayScene);
        dest.writeString(this.activityCode);
        dest.writeString(this.couponNumber);

    }

    public static final Creator<PayModeBean> CREATOR = new Creator<PayModeBean>() {
        @Override
        public PayModeBean createFromParcel(Parcel in) {
            return new PayModeBean(in);
        }

        @Override
        public PayModeBean[] newArray(int size) {
            return new PayModeBean[size];
        }
    };

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }
}
