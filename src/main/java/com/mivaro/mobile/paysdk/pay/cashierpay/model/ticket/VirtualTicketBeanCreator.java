/*
 * Backs VirtualTicketBean.CREATOR: createFromParcel calls the package-private Parcel constructor,
 * which reads all fifteen entries in order, and newArray gives a null-filled array of the given
 * size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

final class VirtualTicketBeanCreator implements Parcelable.Creator<VirtualTicketBean> {
    @Override
    public final VirtualTicketBean createFromParcel(Parcel parcel) {
        return new VirtualTicketBean(parcel);
    }

    @Override
    public final VirtualTicketBean[] newArray(int size) {
        return new VirtualTicketBean[size];
    }
}
