/*
 * Describes one payment channel offered by the cashier. It holds code, name, type, description,
 * icon and tip strings, default and enabled flags, nested card and quota beans, balance and limit
 * strings, sales modes, a bank name and a session token. It is Parcelable, writing its fields in a
 * fixed order that the Parcel constructor reads back. It is Comparable, so sorting a list moves
 * default channels ahead of the others. Most fields have only getters; the setters cover channel
 * code, channel type and session token, and makeDefault raises the default flag.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PayChannelInfoBean
        implements Parcelable, Comparable {
    private String channelCode;
    private String channelName;
    private String channelType;
    private String channelDesc;
    private String channelIcon;
    private boolean defaultChannel;
    private String channelTip;
    private boolean enabled;
    private CardInfoBean cardInfo;
    private QuotaInfoBean quotaInfo;
    private String availableBalance;

    private String tipText;
    private String singleLimit;
    private ArrayList<SalesModeBean> salesModes;
    private String bankName;
    private String sessionToken;
    private String quotaDesc;

    public final String getChannelCode() {
        return channelCode;
    }

    /**
     * The session token is stored only here and travels with the bean through the Parcel.
     */
    public final void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public final String getChannelType() {
        return channelType;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getChannelDesc() {
        return channelDesc;
    }

    public final void setChannelType(String type) {
        this.channelType = type;
    }

    /**
     * The cast throws ClassCastException for any other type, and there is no null check. All
     * non-default channels compare equal, so a stable sort such as Collections.sort keeps their
     * relative order: [A, B(default), C] becomes [B, A, C].
     */
    @Override
    public int compareTo(Object o) {
        PayChannelInfoBean cardBean = (PayChannelInfoBean)o;
        if (this.defaultChannel == cardBean.defaultChannel) {
            return 0;
        }
        if (this.defaultChannel) {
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

    public final String getChannelTip() {
        return channelTip;
    }

    public final CardInfoBean getCardInfo() {
        return this.cardInfo;
    }

    public final boolean isDefaultChannel() {
        return this.defaultChannel;
    }

    /**
     * Nothing in this class sets the flag back to false, so marking a second channel leaves both
     * flagged, and compareTo then ranks the two as equal.
     */
    public final void makeDefault() {
        this.defaultChannel = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getQuotaDesc() {
        return quotaDesc;
    }

    public final String getTipText() {
        return tipText;
    }

    public final String getSingleLimit() {
        return singleLimit;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getBankName() {
        return bankName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor exactly; a new field has to go at the
        // same position in both, or every later read picks up the wrong value.
        dest.writeString(channelCode);
        dest.writeString(channelName);
        dest.writeString(channelType);
        dest.writeString(channelDesc);
        dest.writeString(channelIcon);
        // Booleans are written as ints 1 or 0, and the constructor reads any non-zero value as
        // true.
        dest.writeInt(defaultChannel ? 1 : 0);
        dest.writeString(channelTip);
        dest.writeInt(enabled ? 1 : 0);
        // writeParcelable stores the class name with the contents and accepts null; the
        // constructor passes the bean's own class loader so readParcelable can find that class.
        dest.writeParcelable(this.cardInfo, flags);
        dest.writeParcelable(this.quotaInfo, flags);
        dest.writeString(this.availableBalance);

        dest.writeString(this.tipText);
        dest.writeString(this.singleLimit);
        // A null salesModes list is written as a marker and comes back null from readArrayList.
        dest.writeList(this.salesModes);
        dest.writeString(this.bankName);
        dest.writeString(this.sessionToken);
        dest.writeString(this.quotaDesc);
    }

    public static final Parcelable.Creator<PayChannelInfoBean> CREATOR = new PayChannelInfoBeanCreator();

    public PayChannelInfoBean() {}

    public PayChannelInfoBean(Parcel parcel) {
        this.channelCode = parcel.readString();
        this.channelName = parcel.readString();
        this.channelType = parcel.readString();
        this.channelDesc = parcel.readString();
        this.channelIcon = parcel.readString();
        this.defaultChannel = (parcel.readInt() != 0);
        this.channelTip = parcel.readString();
        this.enabled = (parcel.readInt() != 0);
        // readParcelable returns null when null was written, so cardInfo and quotaInfo can be null
        // after unparcelling.
        this.cardInfo = ((CardInfoBean)parcel.readParcelable(CardInfoBean.class.getClassLoader()));
        this.quotaInfo = ((QuotaInfoBean)parcel.readParcelable(QuotaInfoBean.class.getClassLoader()));
        this.availableBalance = parcel.readString();

        this.tipText = parcel.readString();
        this.singleLimit = parcel.readString();
        this.salesModes = parcel.readArrayList(SalesModeBean.class.getClassLoader());
        this.bankName = parcel.readString();
        this.sessionToken = parcel.readString();
        this.quotaDesc = parcel.readString();
    }
}
