/*
 * Holds a user's account profile (three boolean flags and six strings: nickName, authFlag,
 * isFrozen, userName, accountNo and custNo) and makes it Parcelable. writeToParcel emits the three
 * flags as ints first and then the six strings. readFromParcel, called from the Parcel constructor
 * that CREATOR.createFromParcel uses, consumes them in the same order.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户用户信息
 */
public class EppAccountUserInfoBean implements Parcelable {

    private boolean isActivate;// 账户是否已激活

    private boolean isFirstLogin;// 是否为第一次登录

    private boolean isExistLoginPwd;// 登录密码是否存在

    private String nickName;// 昵称

    private String authFlag;// 认证标志

    /**
     * Kept as a string rather than a boolean, so it is parcelled with writeString and passed
     * through unchanged, including null.
     */
    private String isFrozen;// 是否冻结

    private String userName;// 用户名

    private String accountNo;// 账户号

    private String custNo;// 客户号

    /**
     * Leaves all flags false and all strings null until setters run.
     */
    public EppAccountUserInfoBean() {
    }

    public EppAccountUserInfoBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Mirrors writeToParcel field for field; a mismatch in order shifts every later read onto the
     * wrong value.
     */
    private void readFromParcel(Parcel parcel) {
        // Only a stored 1 reads as true here; any other int, for example 2, reads as false.
        // writeToParcel only ever writes 0 or 1, so a round trip keeps each flag.
        isActivate = (parcel.readInt() == 1);
        isFirstLogin = (parcel.readInt() == 1);
        isExistLoginPwd = (parcel.readInt() == 1);
        nickName = parcel.readString();
        authFlag = parcel.readString();
        isFrozen = parcel.readString();
        userName = parcel.readString();
        accountNo = parcel.readString();
        custNo = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public String getCustNo() {
        return custNo;
    }

    public String getIsFrozen() {
        return isFrozen;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isIsActivate() {
        return isActivate;
    }

    public boolean isIsExistLoginPwd() {
        return isExistLoginPwd;
    }

    public boolean isIsFirstLogin() {
        return isFirstLogin;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public void setIsExistLoginPwd(boolean isExistLoginPwd) {
        this.isExistLoginPwd = isExistLoginPwd;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setIsFrozen(String isFrozen) {
        this.isFrozen = isFrozen;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three flags go first, as 1 or 0, matching the three readInt calls at the start of
        // readFromParcel.
        dest.writeInt(isActivate ? 1 : 0);
        dest.writeInt(isFirstLogin ? 1 : 0);
        dest.writeInt(isExistLoginPwd ? 1 : 0);
        dest.writeString(nickName);
        dest.writeString(authFlag);
        dest.writeString(isFrozen);
        dest.writeString(userName);
        dest.writeString(accountNo);
        dest.writeString(custNo);
    }

    /**
     * Required static field for unmarshalling; createFromParcel builds the object through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EppAccountUserInfoBean[] newArray(int size) {
            return new EppAccountUserInfoBean[size];
        }

        @Override
        public EppAccountUserInfoBean createFromParcel(Parcel in) {
            return new EppAccountUserInfoBean(in);
        }
    };

}
