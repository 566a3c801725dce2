/*
 * Rebuilds PayModeBean by passing the Parcel to its public Parcel constructor, and allocates
 * PayModeBean arrays; PayModeBean.CREATOR refers to it.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

// 支付方式 创建Parcelable

final class PayModeBeanCreator implements Parcelable.Creator<PayModeBean> {
    @Override
    public PayModeBean createFromParcel(Parcel source) {
        return new PayModeBean(source);
    }

    @Override
    public PayModeBean[] newArray(int size) {
        return new PayModeBean[size];
    }
}
