package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sales mode (discount) offered with a payment channel.
 */
public class SalesModeBean implements Parcelable {
    public static final Parcelable.Creator<SalesModeBean> CREATOR = new SalesModeBeanCreator();

    private String amount;
    private String modeId;
    private String modeName;
    private String modeIcon;
    private String modeDesc;
    private String modeTag;
    private String modeStatus;
    private String extra1;
    private String payMoney;
    private String payChannelCode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String activityCode;

    public SalesModeBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SalesModeBean(Parcel in) {
        this.amount = in.readString();
        this.modeId = in.readString();
        this.modeName = in.readString();
        this.modeIcon = in.readString();
        this.modeDesc = in.readString();
        this.modeTag = in.readString();
        this.modeStatus = in.readString();
        this.extra1 = in.readString();
        this.payMoney = in.readString();
        this.payChannelCode = in.readString();
        this.payTypeCode = in.readString();
        this.providerCode = in.readString();
        this.rcsCode = in.readString();
        this.activityCode = in.readString();
    }

    public final String getAmount() {
        return amount;
    }

    public final String getModeId() {
        return modeId;
    }

    public final String getModeName() {
        return modeName;
    }

    public final String getModeIcon() {
        return modeIcon;
    }

    public final String getModeDesc() {
        return modeDesc;
    }

    public final String getModeTag() {
        return modeTag;
    }

    public final String getModeStatus() {
        return modeStatus;
    }

    public final String getExtra1() {
        return extra1;
    }

    public final String getPayMoney() {
        return payMoney;
    }

    public final String getPayChannelCode() {
        return payChannelCode;
    }

    public final String getPayTypeCode() {
        return payTypeCode;
    }

    public final String getProviderCode() {
        return providerCode;
    }

    public final String getRcsCode() {
        return rcsCode;
    }

    public final String getActivityCode() {
        return activityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(modeId);
        dest.writeString(modeName);
        dest.writeString(modeIcon);
        dest.writeString(modeDesc);
        dest.writeString(modeTag);
        dest.writeString(modeStatus);
        dest.writeString(extra1);
        dest.writeString(payMoney);
        dest.writeString(payChannelCode);
        dest.writeString(payTypeCode);
        dest.writeString(providerCode);
        dest.writeString(rcsCode);
        dest.writeString(activityCode);
    }
}
