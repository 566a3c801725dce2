/*
 * Holds a parsed cashier response: sales modes, order info, account infos, pay channels, security
 * info, a success flag, merchant code and pay title. The fields have only getters, so the Parcel
 * constructor is the only code here that sets them. The class is Parcelable so the response can be
 * handed between Android components. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CashierResponseInfoBean implements Parcelable {
    private ArrayList<SalesModeBean> salesModes;
    private OrderInfoBean orderInfo;
    private ArrayList<AccountInfoBean> accountInfos;
    private ArrayList<PayChannelInfoBean> payChannels;
    private SecurityInfoBean securityInfo;
    private boolean success;
    private String merchantCode;
    private String payTitle;

    public final boolean isSuccess() {
        return success;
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


    public final SecurityInfoBean getSecurityInfo() {
        return securityInfo;
    }

    public final ArrayList<SalesModeBean> getSalesModes() {
        return salesModes;
    }

    public final String getMerchantCode() {
        return merchantCode;
    }

    public final String getPayTitle() {
        return payTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Lists go through writeList, which writes each element as a typed value; a null list is
        // written as a marker, and readArrayList gives it back as null.
        dest.writeList(salesModes);
        // writeParcelable records the class name before the contents, so a null orderInfo or
        // securityInfo round-trips as null.
        dest.writeParcelable(orderInfo,flags);
        dest.writeList(accountInfos);
        dest.writeList(payChannels);
        dest.writeParcelable(securityInfo,flags);
        dest.writeInt(success ? 1 : 0);
        dest.writeString(merchantCode);
        dest.writeString(payTitle);
    }



    /**
     * Android looks up this public static field by the exact name CREATOR when it rebuilds the
     * object from a Parcel.
     */
    public static final Parcelable.Creator<CashierResponseInfoBean> CREATOR = new CashierResponseInfoBeanCreator();

    public CashierResponseInfoBean(){}

    public CashierResponseInfoBean(Parcel parcel){

        // The class loader given to each read resolves the classes of the elements; the reads
        // mirror writeToParcel one for one, so changing one order without the other shifts every
        // later field.
        this.salesModes = parcel.readArrayList(SalesModeBean.class.getClassLoader());
        this.orderInfo = parcel.readParcelable(OrderInfoBean.class.getClassLoader());
        this.accountInfos = parcel.readArrayList(AccountInfoBean.class.getClassLoader());
        this.payChannels  = parcel.readArrayList(PayChannelInfoBean.class.getClassLoader());
        this.securityInfo = parcel.readParcelable(SecurityInfoBean.class.getClassLoader());
        // success travels as an int, and any non-zero value reads back as true.
        this.success = parcel.readInt()!=0;
        this.merchantCode = parcel.readString();
        this.payTitle = parcel.readString();
    }

}
