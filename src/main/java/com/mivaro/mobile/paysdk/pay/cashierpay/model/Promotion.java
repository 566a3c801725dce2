/*
 * Groups the marketing data a payment channel can carry: a payment coupon bean, a random discount,
 * a coupon list and a further coupon bean, each of which may be null. The Parcel constructor reads
 * the four values in the order writeToParcel writes them. CREATOR uses that constructor whenever a
 * Promotion is rebuilt, including when PayChannelInfoBean reads its two promotion fields.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.RandomSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCouponsInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.NewEppSalseInfo;

import java.util.ArrayList;

/**
 * 包装码支付渠道返回的营销信息
 */

public class Promotion implements Parcelable {

    private NewEppSalseInfo eppSalesInfoV2;//支付券
    private RandomSalse channelRandomSales;//随机立减
    private ArrayList<CoupondsSalse> couponInfos;//优惠券
    private EppCouponsInfo eppCouponsInfo;

    /**
     * Reads the nested beans with readParcelable and the coupon list with readArrayList, so fields
     * written as null come back as null. The read order must match writeToParcel.
     */
    public Promotion(Parcel in) {
        eppSalesInfoV2 = in.readParcelable(NewEppSalseInfo.class.getClassLoader());
        channelRandomSales = in.readParcelable(RandomSalse.class.getClassLoader());
        couponInfos = in.readArrayList(CoupondsSalse.class.getClassLoader());
        eppCouponsInfo = in.readParcelable(EppCouponsInfo.class.getClassLoader());
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * Leaves every field null, for a promotion that is filled through the setters and not read
     * from a parcel.
     */
    public Promotion() {

    }


    public NewEppSalseInfo getEppSalesInfoV2() {
        return eppSalesInfoV2;
    }

    public RandomSalse getChannelRandomSales() {
        return channelRandomSales;
    }

    public ArrayList<CoupondsSalse> getCouponInfos() {
        return couponInfos;
    }

    public EppCouponsInfo getEppCouponsInfo() {
        return eppCouponsInfo;
    }

    public void setEppSalesInfoV2(NewEppSalseInfo eppSalesInfoV2) {
        this.eppSalesInfoV2 = eppSalesInfoV2;
    }

    public void setChannelRandomSales(RandomSalse channelRandomSales) {
        this.channelRandomSales = channelRandomSales;
    }

    public void setCouponInfos(ArrayList<CoupondsSalse> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public void setEppCouponsInfo(EppCouponsInfo eppCouponsInfo) {
        this.eppCouponsInfo = eppCouponsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no header of its own, so the layout is only these four values. When Promotion is
     * nested through writeParcelable, the outer call writes its class name first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(eppSalesInfoV2, flags);
        dest.writeParcelable(channelRandomSales, flags);
        dest.writeList(couponInfos);
        dest.writeParcelable(eppCouponsInfo, flags);

    }
}
