/*
 * Holds an order's id, total fee and final pay amount as strings and flattens them into a Parcel,
 * so the order can travel nested inside CashierCreditResponseInfoBean. The three strings are
 * written and read in the same order: id, total fee, final amount. Changing only one side would
 * shift the values into the wrong fields.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay;

import android.os.Parcel;
import android.os.Parcelable;

public class WillOrderInfoBean implements Parcelable {
    private String payOrderId;
    /**
     * The amounts stay strings; nothing here parses them or does arithmetic, so their format is
     * whatever the setters received.
     */
    private String totalFee;
    private String finalPayAmount;

    public WillOrderInfoBean() {
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public WillOrderInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * readParcelable in CashierCreditResponseInfoBean locates this static CREATOR to rebuild the
     * nested order.
     */
    public static final Parcelable.Creator<WillOrderInfoBean> CREATOR = new Creator<WillOrderInfoBean>() {
        @Override
        public WillOrderInfoBean createFromParcel(Parcel source) {
            return new WillOrderInfoBean(source);
        }

        @Override
        public WillOrderInfoBean[] newArray(int size) {
            return new WillOrderInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        dest.writeString(totalFee);
        dest.writeString(finalPayAmount);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: payOrderId, totalFee, finalPayAmount.
     */
    private void readFromParcel(Parcel in) {
        payOrderId = in.readString();
        totalFee = in.readString();
        finalPayAmount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
