/*
 * Lets Parcel rebuild RandomSalse: createFromParcel delegates to its Parcel constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

final class RandomSalseCreator implements Parcelable.Creator<RandomSalse> {
    @Override
    public final RandomSalse createFromParcel(Parcel source) {
        return new RandomSalse(source);
    }

    @Override
    public final RandomSalse[] newArray(int size) {
        return new RandomSalse[size];
    }
}
