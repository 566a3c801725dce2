/*
 * Describes one payment channel and copies it through a Parcel: its codes, names, icon, link and
 * bank details, its card and quota details, its sales modes, its tip texts, and a default flag and
 * an availability flag. The Parcel constructor and writeToParcel walk the same eighteen fields in
 * the same order. compareTo sorts default channels ahead of the others, and markDefaultChannel is
 * the only method here that changes that flag.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayChannelInfoBean implements Parcelable, Comparable {
    private String channelCode;
    private String channelName;
    private String channelAlias;
    private String channelIcon;
    private String channelUrl;
    private boolean defaultChannel;
    private String channelDesc;
    private boolean available;
    private CardInfoBean cardInfo;
    private QuotaInfoBean quotaInfo;
    private String bankCode;
    private String bankName;
    private String bankIcon;
    private ArrayList<SalesModeBean> salesModes;
    private String payTip;
    private String payHint;
    private String remark;
    private String extraInfo;
    /** Payment id the server returned with a failed payment on this channel. */
    private String paymentId;

    public PayChannelInfoBean() {

    }

    /**
     * Mirrors writeToParcel, and each read must line up with the write at the same position.
     * Booleans come back from ints, nested beans come back through their CREATORs using the
     * class's loader, and salesModes comes back as an untyped list.
     */
    public PayChannelInfoBean(Parcel in) {
        channelCode = in.readString();
        channelName = in.readString();
        channelAlias = in.readString();
        channelIcon = in.readString();
        channelUrl = in.readString();
        // Non-zero means true, and writeToParcel only ever writes 1 or 0.
        defaultChannel = in.readInt() != 0;
        channelDesc = in.readString();
        available = in.readInt() != 0;
        cardInfo = in.readParcelable(CardInfoBean.class.getClassLoader());
        quotaInfo = in.readParcelable(QuotaInfoBean.class.getClassLoader());
        bankCode = in.readString();
        bankName = in.readString();
        bankIcon = in.readString();
        salesModes = in.readArrayList(SalesModeBean.class.getClassLoader());
        payTip = in.readString();
        payHint = in.readString();
        remark = in.readString();
        extraInfo = in.readString();
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public final String getChannelCode() {
        return channelCode;
    }

    public final void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    public final String getChannelAlias() {
        return channelAlias;
    }

    /**
     * Orders by the default flag alone, so two channels with the same flag compare as 0 whatever
     * their other fields hold. The argument is cast without a check, so an object of another type
     * throws ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        PayChannelInfoBean bean = (PayChannelInfoBean) another;
        // Example: if this channel is default and the other is not, the result is -1. If this one
        // is not default and the other is, the result is 1. If both are default, the result is 0.
        if (this.defaultChannel == bean.defaultChannel) {
            return 0;
        } else if (this.defaultChannel) {
            return -1;
        }
        return 1;
    }

    public final String getChannelIcon() {
        return channelIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getChannelUrl() {
        return channelUrl;
    }

    public final String getChannelDesc() {
        return channelDesc;
    }

    public final CardInfoBean getCardInfo() {
        return cardInfo;
    }

    public final boolean isDefaultChannel() {
        return defaultChannel;
    }

    /**
     * Only ever sets the flag to true, and nothing in this class sets it back to false. The new
     * value goes into the parcel and changes how compareTo sorts this channel.
     */
    public final void markDefaultChannel() {
        defaultChannel = true;
    }

    public final boolean isAvailable() {
        return available;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getBankCode() {
        return bankCode;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getBankIcon() {
        return bankIcon;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getPayTip() {
        return payTip;
    }

    /**
     * 注意必须保持和内部变量一致，否则可能出现数据异常!
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelCode);
        dest.writeString(channelName);
        dest.writeString(channelAlias);
        dest.writeString(channelIcon);
        dest.writeString(channelUrl);
        dest.writeInt(defaultChannel ? 1 : 0);
        dest.writeString(channelDesc);
        dest.writeInt(available ? 1 : 0);
        // writeParcelable records the class name so the reader can find the CREATOR, and a null
        // bean is written as null and read back as null.
        dest.writeParcelable(cardInfo, flags);
        dest.writeParcelable(quotaInfo, flags);
        dest.writeString(bankCode);
        dest.writeString(bankName);
        dest.writeString(bankIcon);
        // Written as a typed list to match readArrayList in the Parcel constructor, and a null
        // list stays null.
        dest.writeList(salesModes);
        dest.writeString(payTip);
        dest.writeString(payHint);
        dest.writeString(remark);
        dest.writeString(extraInfo);
    }

    public static final Creator<PayChannelInfoBean> CREATOR = new PayChannelInfoBeanCreator();

}
