/*
 * Rebuilds CardInfoBean objects from a Parcel through its Parcel constructor and creates arrays of
 * them for the framework.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardInfoBeanCreator implements Parcelable.Creator {

    @Override
    public CardInfoBean createFromParcel(Parcel source) {
        return new CardInfoBean(source);
    }

    @Override
    public CardInfoBean[] newArray(int size) {
        return new CardInfoBean[size];
    }
}
