/*
 * Rebuilds PayChannelInfoBean objects from a Parcel through its Parcel constructor and creates
 * arrays of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayChannelInfoBeanCreator implements Parcelable.Creator {

    @Override
    public PayChannelInfoBean createFromParcel(Parcel source) {
        return new PayChannelInfoBean(source);
    }

    @Override
    public PayChannelInfoBean[] newArray(int size) {
        return new PayChannelInfoBean[size];
    }
}
