package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds PayChannelInfoBean instances from a parcel.
 */
final class PayChannelInfoBeanCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new PayChannelInfoBean(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new PayChannelInfoBean[paramInt];
  }
}
