/*
 * Parcelable creator that rebuilds FragmentTabHost.SavedState objects from a parcel and allocates
 * typed arrays of them when unparceling.
 */
package com.mivaro.mobile.subook;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new FragmentTabHost.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentTabHost.SavedState[size];
    }
}
