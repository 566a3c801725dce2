/*
 * Parcelable bundle of a coupon total and a list of VirtualTicketBean entries; the protected
 * Parcel constructor must read fields in the same order writeToParcel writes them, string first
 * then list, or each value lands in the wrong field.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EppCouponsInfo implements Parcelable {

    private String totalAmount;
    private ArrayList<VirtualTicketBean> couponsInfo;

    public EppCouponsInfo() {

    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<VirtualTicketBean> getCouponsInfo() {
        return couponsInfo;
    }

    public void setCouponsInfo(ArrayList<VirtualTicketBean> couponsInfo) {
        this.couponsInfo = couponsInfo;
    }

    protected EppCouponsInfo(Parcel in) {
        totalAmount = in.readString();
        // The VirtualTicketBean class loader lets readArrayList resolve each element class and
        // rebuild it through VirtualTicketBean.CREATOR.
        couponsInfo = in.readArrayList(VirtualTicketBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalAmount);
        dest.writeList(couponsInfo);
    }

    public static final Creator<EppCouponsInfo> CREATOR = new EppCouponsInfoCreator();
}
