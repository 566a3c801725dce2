/*
 * Describes one installment option: the number of installments, per-period and total amounts and
 * fees before and after discounts, the repayment date, the rate, an authorization code, coupons
 * and a promotion. Every amount is kept as an unparsed String, so callers do any arithmetic or
 * formatting. The object can be passed as a Parcel. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. InstallmentItemCreator,
 * exposed as CREATOR, calls that constructor.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;

import java.util.ArrayList;

public class InstallmentItem implements Parcelable {
    /**
     * 最终需要支付的金额
     */
    private String finalPayAmount;
    /**
     * 最终总手续费
     */
    private String finalTotalFee;
    /**
     * 每期应还金额
     */
    private String eachWareAmount;
    /**
     * 最终总金额
     */
    private String finalAmount;
    /**
     * 商品分期数
     */
    private String instalments;
    /**
     * 总手续费
     */
    private String totalFee;
    /**
     * 每期手续费
     */
    private String eachWareFee;
    /**
     * 还款日期
     */
    private String repayDate;
    /**
     * 授权码
     */
    private String authCode;
    /**
     * 分期费率
     */
    private String rate;
    /**
     * 优惠券信息
     */
    private ArrayList<CoupondsSalse> couponInfos;
    /**
     * 最终每期手续费
     */
    private String finalEachWareFee;
    /**
     * 促销活动信息
     */
    private Promotion promotion;

    /**
     * This flag is kept only in memory. writeToParcel does not write it, so an item rebuilt from a
     * Parcel always starts with false.
     */
    private boolean isSalseType = false;

    public boolean isSalseType() {
        return isSalseType;
    }

    public void setIsSalseType(boolean isSalseType) {
        this.isSalseType = isSalseType;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public String getFinalTotalFee() {
        return finalTotalFee;
    }

    public String getEachWareAmount() {
        return eachWareAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getInstalments() {
        return instalments;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getEachWareFee() {
        return eachWareFee;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRate() {
        return rate;
    }

    public ArrayList<CoupondsSalse> getCouponInfos() {
        return couponInfos;
    }

    public String getFinalEachWareFee() {
        return finalEachWareFee;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setFinalTotalFee(String finalTotalFee) {
        this.finalTotalFee = finalTotalFee;
    }

    public void setEachWareAmount(String eachWareAmount) {
        this.eachWareAmount = eachWareAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setInstalments(String instalments) {
        this.instalments = instalments;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setEachWareFee(String eachWareFee) {
        this.eachWareFee = eachWareFee;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setCouponInfos(ArrayList<CoupondsSalse> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public void setFinalEachWareFee(String finalEachWareFee) {
        this.finalEachWareFee = finalEachWareFee;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, which must read each value at
        // the same position. Adding, removing or reordering a field here needs the same change
        // there. finalPayAmount is written last, not first as it is declared.
        dest.writeString(finalTotalFee);
        dest.writeString(eachWareAmount);
        dest.writeString(finalAmount);
        dest.writeString(instalments);
        dest.writeString(totalFee);
        dest.writeString(eachWareFee);
        dest.writeString(repayDate);
        dest.writeString(authCode);
        dest.writeString(rate);
        // writeList tags each coupon with its type and writes a null list as a marker.
        // readArrayList turns that marker back into null, not into an empty list.
        dest.writeList(couponInfos);
        dest.writeString(finalEachWareFee);
        // The nested promotion is written with its class name so readParcelable can find its
        // CREATOR. A null promotion is read back as null.
        dest.writeParcelable(promotion, flags);
        dest.writeString(finalPayAmount);
    }

    /**
     * Empty constructor for building an item through the setters. Every field starts null and
     * isSalseType starts false.
     */
    public InstallmentItem() {

    }

    /**
     * Reads in exactly the order that writeToParcel wrote. A shift by one string would silently
     * put one field's text into another.
     */
    public InstallmentItem(Parcel in) {
        finalTotalFee = in.readString();
        eachWareAmount = in.readString();
        finalAmount = in.readString();
        instalments = in.readString();
        totalFee = in.readString();
        eachWareFee = in.readString();
        repayDate = in.readString();
        authCode = in.readString();
        rate = in.readString();
        // The CoupondsSalse class loader lets the list's elements be resolved when the Parcel is
        // read.
        couponInfos = in.readArrayList(CoupondsSalse.class.getClassLoader());
        finalEachWareFee = in.readString();
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        finalPayAmount = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Parcelable.Creator<InstallmentItem> CREATOR = new InstallmentItemCreator();
}
