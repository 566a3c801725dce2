/*
 * Carries a cashier response and copies it through a Parcel: the order, the accounts, the pay
 * channels, the sales modes, the security settings, an enabled flag and a kernel string. The
 * Parcel constructor and writeToParcel must use the same field order. That order differs from the
 * declaration order: sales modes, order, accounts, channels, security, flag, then string. Each
 * nested bean is read through its own CREATOR, which is found with that class's class loader.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CashierResponseInfoBean implements Parcelable {

    private OrderInfoBean orderInfo;
    private ArrayList<AccountInfoBean> accountInfos;
    private ArrayList<PayChannelInfoBean> payChannels;
    private ArrayList<SalesModeBean> salesModes;
    private boolean enabled;
    private SecurityInfoBean securityInfo;
    private String kernelInfo;


    public CashierResponseInfoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel stores no field names and
     * one swapped read shifts every later value. readArrayList returns an untyped list, so the
     * element types depend on what the writer put in.
     */
    public CashierResponseInfoBean(Parcel in) {
        salesModes = in.readArrayList(SalesModeBean.class.getClassLoader());
        orderInfo = in.readParcelable(OrderInfoBean.class.getClassLoader());
        accountInfos = in.readArrayList(AccountInfoBean.class.getClassLoader());
        payChannels = in.readArrayList(PayChannelInfoBean.class.getClassLoader());
        securityInfo = in.readParcelable(SecurityInfoBean.class.getClassLoader());
        // The flag travels as an int, 1 for true and 0 for false; any non-zero value reads as
        // true.
        enabled = in.readInt() != 0;
        kernelInfo = in.readString();
    }

    public final OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public final ArrayList<AccountInfoBean> getAccountInfos() {
        return accountInfos;
    }

    public final ArrayList<PayChannelInfoBean> getPayChannels() {
        return payChannels;
    }

    public final ArrayList<SalesModeBean> getSalesModes() {
        return salesModes;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final SecurityInfoBean getSecurityInfo() {
        return securityInfo;
    }

    /**
     * The kernel's session data for this cashier, as the server sent it.
     */
    public final String getKernelInfo() {
        return kernelInfo;
    }

    public final void setKernelInfo(String kernelInfo) {
        this.kernelInfo = kernelInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList tags each element with its type so readArrayList can rebuild it, and a null
        // list is written and read back as null.
        dest.writeList(salesModes);
        dest.writeParcelable(orderInfo, flags);
        dest.writeList(accountInfos);
        dest.writeList(payChannels);
        dest.writeParcelable(securityInfo, flags);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(kernelInfo);
    }

    public static final Creator<CashierResponseInfoBean> CREATOR = new CashierResponseInfoBeanCreator();
}
