/*
 * Rebuilds AccountInfoBean objects from a Parcel through its Parcel constructor and creates arrays
 * of them for the framework.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoBeanCreator implements Parcelable.Creator {

    @Override
    public AccountInfoBean createFromParcel(Parcel source) {
        return new AccountInfoBean(source);
    }

    @Override
    public AccountInfoBean[] newArray(int size) {
        return new AccountInfoBean[size];
    }
}
