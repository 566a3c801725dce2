/*
 * Shared holder for the cashier prepare response: order info, a list of account user info, a list
 * of pay-mode stamps, and security data. getInstance lazily creates one object using
 * double-checked locking on a volatile field. close clears that object, and updateResponseBean
 * replaces it with another. The bean is also Parcelable: it writes its four parts in order, and
 * the Parcel constructor reads them back into a new object separate from the shared instance.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.model.cashierprepare.OrderInfo;

import java.util.ArrayList;

/**
 * 数据层:响应数据回报结构体,单例
 */
public class CashierPrepareResponseBean implements Parcelable {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked first check also sees a
     * fully built object.
     */
    private static volatile CashierPrepareResponseBean instance = null;

    private CashierOrderBean orderInfo;
    private ArrayList<EppAccountUserInfoBean> eppAccountUserInfoList;
    private ArrayList<EppAccountStampBean> payModeStamp;
    private SecurityBean security;

    private CashierPrepareResponseBean() {
        // create new Object;
    }

    public CashierPrepareResponseBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static CashierPrepareResponseBean getInstance() {
        if (instance == null) {
            synchronized (CashierPrepareResponseBean.class) {
                if (instance == null) {
                    instance = new CashierPrepareResponseBean();
                }
            }
        }
        return instance;
    }

    /**
     * Reads in the order writeToParcel writes them: order info, user-info list, stamp list, then
     * security. Each class loader passed in is used to load the classes of the stored objects.
     */
    private void readFromParcel(Parcel in) {
        orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
        eppAccountUserInfoList = in.readArrayList(EppAccountUserInfoBean.class.getClassLoader());
        payModeStamp = in.readArrayList(EppAccountStampBean.class.getClassLoader());
        security = in.readParcelable(SecurityBean.class.getClassLoader());
    }

    /**
     * Clears only the static reference. The next getInstance builds an empty object, while holders
     * of the old one keep their data.
     */
    public void close() {
        instance = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<EppAccountUserInfoBean> getEppAccountUserInfoList() {
        return eppAccountUserInfoList;
    }

    public CashierOrderBean getOrderInfo() {
        return orderInfo;
    }

    public ArrayList<EppAccountStampBean> getPayModeStamp() {
        return payModeStamp;
    }

    public SecurityBean getSecurity() {
        return security;
    }

    public void setEppAccountUserInfoList(ArrayList<EppAccountUserInfoBean> eppAccountUserInfoList) {
        this.eppAccountUserInfoList = eppAccountUserInfoList;
    }

    public void setOrderInfo(CashierOrderBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayModeStamp(ArrayList<EppAccountStampBean> payModeStamp) {
        this.payModeStamp = payModeStamp;
    }

    public void setSecurity(SecurityBean security) {
        this.security = security;
    }

    /**
     * Sets the shared instance to the argument, regardless of which object receives the call. This
     * is how a bean rebuilt from a Parcel can become the shared one.
     */
    public void updateResponseBean(CashierPrepareResponseBean bean) {
        instance = bean;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(orderInfo, flags);
        // writeList writes each element according to its own type, so list entries must be of
        // types that Parcel can write.
        out.writeList(eppAccountUserInfoList);
        out.writeList(payModeStamp);
        out.writeParcelable(security, flags);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {

        @Override
        public CashierPrepareResponseBean createFromParcel(Parcel in) {
            return new CashierPrepareResponseBean(in);
        }

        @Override
        public CashierPrepareResponseBean[] newArray(int size) {
            return new CashierPrepareResponseBean[size];
        }
    };

}
