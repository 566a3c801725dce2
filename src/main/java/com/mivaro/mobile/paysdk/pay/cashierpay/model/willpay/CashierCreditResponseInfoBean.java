/*
 * Carries a credit-pay response so it can be passed between Android components as a Parcel: a
 * simplePass string, a reset-password flag, a pay mode key and a nested WillOrderInfoBean.
 * writeToParcel and readFromParcel must handle the fields in the same order. The nested order bean
 * is flattened through its own Parcelable methods.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierCreditResponseInfoBean implements Parcelable {
    /**
     * CreditPayEnteryActivity compares this with "1" and "2" to pick a fragment; any other value
     * gets the default CreditPayFragment.
     */
    private String simplePass;
    private boolean showResetPayPwd;
    private String payModeKey;
    private WillOrderInfoBean orderInfo;

    public CashierCreditResponseInfoBean(){}

    public WillOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public String getPayModeKey() {
        return payModeKey;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public boolean isShowResetPayPwd() {
        return showResetPayPwd;
    }

    public void setOrderInfo(WillOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayModeKey(String payModeKey) {
        this.payModeKey = payModeKey;
    }

    public void setShowResetPayPwd(boolean showResetPayPwd) {
        this.showResetPayPwd = showResetPayPwd;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    /**
     * Used by CREATOR, this rebuilds every field from a Parcel produced by writeToParcel.
     */
    public CashierCreditResponseInfoBean(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<CashierCreditResponseInfoBean> CREATOR = new Creator<CashierCreditResponseInfoBean>() {
        @Override
        public CashierCreditResponseInfoBean createFromParcel(Parcel source) {
            return new CashierCreditResponseInfoBean(source);
        }

        @Override
        public CashierCreditResponseInfoBean[] newArray(int size) {
            return new CashierCreditResponseInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(simplePass);
        dest.writeString(payModeKey);
        dest.writeParcelable(orderInfo, flags);
        // The flag is stored as an int, 1 or 0, after the nested bean. It must therefore be read
        // only after readParcelable has consumed the order info.
        dest.writeInt(showResetPayPwd ? 1 : 0);
    }

    private void readFromParcel(Parcel in) {
        simplePass = in.readString();
        payModeKey = in.readString();
        // The WillOrderInfoBean class loader lets the Parcel find that class's CREATOR. A null
        // orderInfo written by writeParcelable reads back as null.
        orderInfo = in.readParcelable(WillOrderInfoBean.class.getClassLoader());
        // Any nonzero int counts as true, so the 1 written above gives true.
        showResetPayPwd = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
