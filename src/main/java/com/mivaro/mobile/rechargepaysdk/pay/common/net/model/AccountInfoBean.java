package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Account of the paying user.
 */
public class AccountInfoBean implements Parcelable {
    public static final Parcelable.Creator<AccountInfoBean> CREATOR = new AccountInfoBeanCreator();

    private boolean active;
    private String userName;
    private String userAccount;
    private String aliasType;
    private boolean bindPhone;

    public AccountInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public AccountInfoBean(Parcel in) {
        this.active = in.readInt() != 0;
        this.userName = in.readString();
        this.userAccount = in.readString();
        this.aliasType = in.readString();
        this.bindPhone = in.readInt() != 0;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getUserAccount() {
        return userAccount;
    }

    public final String getAliasType() {
        return aliasType;
    }

    public final boolean isBindPhone() {
        return bindPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(active ? 1 : 0);
        dest.writeString(userName);
        dest.writeString(userAccount);
        dest.writeString(aliasType);
        dest.writeInt(bindPhone ? 1 : 0);
    }
}
