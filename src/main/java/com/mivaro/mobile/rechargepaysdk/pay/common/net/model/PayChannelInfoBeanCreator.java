/*
 * Rebuilds PayChannelInfoBean objects from a Parcel through its Parcel constructor, and sizes
 * typed arrays for Android unparcelling.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayChannelInfoBeanCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel source)
  {
    return new PayChannelInfoBean(source);
  }
  
  public final Object[] newArray(int size)
  {
    return new PayChannelInfoBean[size];
  }
}
