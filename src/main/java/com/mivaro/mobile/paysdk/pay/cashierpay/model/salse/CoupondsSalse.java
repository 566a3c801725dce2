/*
 * Holds one coupon's discount amount, code, name, description, type, installment periods and type
 * name, and flattens them to and from an Android Parcel. writeToParcel and the Parcel constructor
 * walk the seven fields in one fixed sequence (name, code, description, amount, type, periods,
 * type name), which differs from the declaration order. The shared CREATOR rebuilds instances
 * through that constructor.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

public class CoupondsSalse implements Parcelable {
    private long discountAmount;//优惠券优惠金额
    private String couponCode;//优惠券编码
    private String couponName;//优惠券名称
    private String discountDes;//优惠券优惠文字描述
    private String couponType;
    private String installmentPeriods;
    private String couponTypeName;


    /**
     * Parcel rebuilds instances through this creator, which calls the Parcel constructor below.
     */
    public static final Creator<CoupondsSalse> CREATOR = new CoupondsSalseCreator();

    public CoupondsSalse() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Reordering either side
     * without the other shifts every later value into the wrong field; for example, the long
     * amount would be read from string data.
     */
    public CoupondsSalse(Parcel parcel) {
        couponName = parcel.readString();
        couponCode = parcel.readString();
        discountDes = parcel.readString();
        discountAmount = parcel.readLong();
        couponType = parcel.readString();
        installmentPeriods = parcel.readString();
        couponTypeName = parcel.readString();
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public long getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountDes() {
        return discountDes;
    }

    public String getInstallmentPeriods() {
        return installmentPeriods;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setDiscountAmount(long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountDes(String discountDes) {
        this.discountDes = discountDes;
    }

    public void setInstallmentPeriods(String installmentPeriods) {
        this.installmentPeriods = installmentPeriods;
    }

    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponName);
        dest.writeString(couponCode);
        dest.writeString(discountDes);
        // The amount goes fourth, as a long, matching the readLong in the constructor.
        dest.writeLong(discountAmount);
        dest.writeString(couponType);
        dest.writeString(installmentPeriods);
        dest.writeString(couponTypeName);
    }
}
