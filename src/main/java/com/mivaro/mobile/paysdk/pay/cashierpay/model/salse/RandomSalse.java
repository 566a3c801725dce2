/*
 * Carries a random-discount activity name plus two flags, whether the order has such an activity
 * and whether the channel shows it, through an Android Parcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 随机立减
 */
public class RandomSalse implements Parcelable {
    private String activityName;//随机减活动名称
    private boolean isOrderRandomSales;//该订单是否有随机立减活动
    private boolean isChannelRandomSales;//通道是否显示随机立减

    public static final Creator<RandomSalse> CREATOR = new RandomSalseCreator();

    public RandomSalse() {
    }

    /**
     * Mirrors writeToParcel: the name string first, then the order flag, then the channel flag.
     * Swapping the two int reads would silently exchange the flags.
     */
    public RandomSalse(Parcel parcel) {
        activityName = parcel.readString();
        // Any nonzero int counts as true; writeToParcel only writes 1 or 0.
        isOrderRandomSales = parcel.readInt() != 0;
        isChannelRandomSales = parcel.readInt() != 0;
    }

    public String getActivityName() {
        return activityName;
    }

    public boolean isIsChannelRandomSales() {
        return isChannelRandomSales;
    }

    public boolean isIsOrderRandomSales() {
        return isOrderRandomSales;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setIsChannelRandomSales(boolean isChannelRandomSales) {
        this.isChannelRandomSales = isChannelRandomSales;
    }

    public void setIsOrderRandomSales(boolean isOrderRandomSales) {
        this.isOrderRandomSales = isOrderRandomSales;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityName);
        dest.writeInt(isOrderRandomSales ? 1 : 0);
        dest.writeInt(isChannelRandomSales ? 1 : 0);
    }
}
