/*
 * Rebuilds CashierResponseInfoBean objects from a Parcel through its Parcel constructor and
 * creates arrays of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CashierResponseInfoBeanCreator implements Parcelable.Creator {

    @Override
    public CashierResponseInfoBean createFromParcel(Parcel source) {
        return new CashierResponseInfoBean(source);
    }

    @Override
    public CashierResponseInfoBean[] newArray(int size) {
        return new CashierResponseInfoBean[size];
    }
}
