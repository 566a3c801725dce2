/*
 * Describes one payment mode: an id, display name, icon, guidance text, tag, status and three
 * extra strings. Values come in through setters or the Parcel constructor, and the class has no
 * getters, so its content is read back out only by writeToParcel. The Parcel order (modeId,
 * modeName, modeIcon, modeDesc, modeTag, extra1 to extra3, modeStatus) differs from declaration
 * order and is the contract PayModeBeanCreator depends on.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付模式信息
 */
public class PayModeBean implements Parcelable {
    private String extra1;
    /**
     * 支付方式中文描述
     */
    private String modeName;
    /**
     * 支付方式
     */
    private String modeId;
    private String extra2;
    /**
     * 支付方式指引
     */
    private String modeDesc;
    /**
     * 支付方式ICON
     */
    private String modeIcon;
    private String extra3;
    /**
     * 支付标签
     */
    private String modeTag;
    /**
     * 支付方式状态
     */
    private String modeStatus;

    public PayModeBean() {
    }

    /**
     * Reads nine strings in Parcel order. Because a Parcel holds no names, swapping two reads
     * here, say modeName and modeIcon, without swapping the writes would silently exchange those
     * values.
     */
    public PayModeBean(Parcel in) {
        this.modeId = in.readString();
        this.modeName = in.readString();
        this.modeIcon = in.readString();
        this.modeDesc = in.readString();
        this.modeTag = in.readString();
        this.extra1 = in.readString();
        this.extra2 = in.readString();
        this.extra3 = in.readString();
        this.modeStatus = in.readString();
    }

    public final void setModeIcon(String modeIcon) {
        this.modeIcon = modeIcon;
    }

    public final void setModeStatus(String modeStatus) {
        this.modeStatus = modeStatus;
    }

    public final void setModeDesc(String modeDesc) {
        this.modeDesc = modeDesc;
    }

    public final void setModeTag(String modeTag) {
        this.modeTag = modeTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public final void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public final void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public final void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public final void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added at the same position here and in the Parcel constructor, or
        // every later string shifts by one.
        dest.writeString(this.modeId);
        dest.writeString(this.modeName);
        dest.writeString(this.modeIcon);
        dest.writeString(this.modeDesc);
        dest.writeString(this.modeTag);
        dest.writeString(this.extra1);
        dest.writeString(this.extra2);
        dest.writeString(this.extra3);
        dest.writeString(this.modeStatus);
    }

    public static final Parcelable.Creator<PayModeBean> CREATOR = new PayModeBeanCreator();
}
