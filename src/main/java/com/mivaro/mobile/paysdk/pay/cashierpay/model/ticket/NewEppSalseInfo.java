/*
 * Parcelable total amount plus SalesModeBean list with the same parcel layout as EppSalseInfo,
 * string first then list; the protected constructor must mirror the order used by writeToParcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;

import java.util.ArrayList;

public class NewEppSalseInfo implements Parcelable {
    private String totalAmount;
    private ArrayList<SalesModeBean> salesInfo;

    public NewEppSalseInfo() {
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

    protected NewEppSalseInfo(Parcel in) {
        totalAmount = in.readString();
        // Passing the SalesModeBean class loader lets readArrayList find element classes; a list
        // written as null reads back as null, not as an empty list.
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

    public static final Creator<NewEppSalseInfo> CREATOR = new NewEppSalseInfoCreator();
}
