/*
 * Parcelable pair of a total amount string and a SalesModeBean list; writeToParcel writes the
 * string then the list, and the protected constructor reads them back in that same order, so a new
 * field must sit at the same position in both.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;

import java.util.ArrayList;

public class EppSalseInfo implements Parcelable {
    private String totalAmount;
    private ArrayList<SalesModeBean> salesInfo;

    public EppSalseInfo() {
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public ArrayList<SalesModeBean> getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(ArrayList<SalesModeBean> salesInfo) {
        this.salesInfo = salesInfo;
    }

    protected EppSalseInfo(Parcel in) {
        totalAmount = in.readString();
        // The SalesModeBean class loader is used to resolve element classes when the list is read
        // back.
        salesInfo = in.readArrayList(SalesModeBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalAmount);
        dest.writeList(salesInfo);
    }

    public static final Creator<EppSalseInfo> CREATOR = new EppSalseInfoCreator();
}
