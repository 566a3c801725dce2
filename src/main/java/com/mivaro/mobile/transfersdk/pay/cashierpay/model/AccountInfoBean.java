package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class AccountInfoBean implements Parcelable {

    public static final Parcelable.Creator CREATOR = new AccountInfoBeanCreator();

    private String accountName;
    private String aliasType;
    private String userAccount;
    private String userName;
    private boolean abortEnabled;
    private boolean activated;
    private boolean bindPhone;

    public AccountInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public AccountInfoBean(Parcel in) {
        accountName = in.readString();
        aliasType = in.readString();
        userAccount = in.readString();
        userName = in.readString();
        abortEnabled = in.readInt() == 1;
        activated = in.readInt() == 1;
        bindPhone = in.readInt() == 1;
    }

    public final String getAccountName() {
        return accountName;
    }

    public final void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public final String getAliasType() {
        return aliasType;
    }

    public final void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public final String getUserAccount() {
        return userAccount;
    }

    public final void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final boolean isAbortEnabled() {
        return abortEnabled;
    }

    public final void setAbortEnabled(boolean abortEnabled) {
        this.abortEnabled = abortEnabled;
    }

    public final boolean isActivated() {
        return activated;
    }

    public final void setActivated(boolean activated) {
        this.activated = activated;
    }

    public final boolean isBindPhone() {
        return bindPhone;
    }

    public final void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountName);
        dest.writeString(aliasType);
        dest.writeString(userAccount);
        dest.writeString(userName);
        dest.writeInt(abortEnabled ? 1 : 0);
        dest.writeInt(activated ? 1 : 0);
        dest.writeInt(bindPhone ? 1 : 0);
    }
}
