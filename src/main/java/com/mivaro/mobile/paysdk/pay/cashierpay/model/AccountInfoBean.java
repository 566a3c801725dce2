/*
 * Holds a user's account details and moves them between Android components as a Parcelable. Fields
 * are written and read in one fixed order. Each boolean travels as an int of 1 or 0. Instances are
 * created either empty through the no-argument constructor or rebuilt from a Parcel through
 * CREATOR.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户账户基本信息
 */
public class AccountInfoBean implements Parcelable {

    /**
     *  是否激活了帐户
     */
    private boolean isActivate;
    /**
     *  用户是否第一次登陆
     */
    private boolean isFirstLogin;
    /**
     *  用户是否设置了登录密码
     */
    private boolean isExistLoginPwd;
    /**
     *  用户昵称
     */
    private String nickName;
    /**
     *  账号认证标志
     */
    private String authFlag;
    /**
     *  账户是否冻结
     */
    private String isFrozen;
    /**
     *  账户姓名
     */
    private String userName;
    /**
     *  用户账号
     */
    private String userAccount;
    /**
     *  账号
     */
    private String accountNo;
    /**
     *  用户会员号
     */
    private String memberId;
    /**
     * Serialized between memberId and isBindPhone like the other strings.
     */
    private String aliasType;
    /**
     *  账户是否绑定手机号
     */
    private boolean isBindPhone;

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<AccountInfoBean> CREATOR = new Creator<AccountInfoBean>() {
        @Override public AccountInfoBean createFromParcel(Parcel in) {
            return new AccountInfoBean(in);
        }

        // Returns an array of nulls of the given size, as the Creator contract requires.
        @Override public AccountInfoBean[] newArray(int size) {
            return new AccountInfoBean[size];
        }
    };

    public AccountInfoBean() {
    }

    /**
     * Reads every field straight from the parcel, so the parcel must have been written by
     * writeToParcel of this class.
     */
    public AccountInfoBean(Parcel $in) {
        readFromParcel($in);
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAliasType() {
        return aliasType;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public String getIsFrozen() {
        return isFrozen;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isIsActivate() {
        return isActivate;
    }

    public boolean isIsBindPhone() {
        return isBindPhone;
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

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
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

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel exactly. A new field has to be added at the same
     * position in both, or every later field will be read into the wrong slot.
     */
    @Override public void writeToParcel(Parcel $dest, int $flags) {
        // Booleans are written as 1 for true and 0 for false.
        $dest.writeInt(isActivate ? 1 : 0);
        $dest.writeInt(isFirstLogin ? 1 : 0);
        $dest.writeInt(isExistLoginPwd ? 1 : 0);
        $dest.writeString(nickName);
        $dest.writeString(authFlag);
        $dest.writeString(isFrozen);
        $dest.writeString(userName);
        $dest.writeString(userAccount);
        $dest.writeString(accountNo);
        $dest.writeString(memberId);
        $dest.writeString(aliasType);
        // isBindPhone is written last, after the strings, and read last as well.
        $dest.writeInt(isBindPhone ? 1 : 0);
    }

    private void readFromParcel(Parcel $in) {
        // Only the value 1 reads as true; any other int becomes false.
        isActivate = $in.readInt() == 1;
        isFirstLogin = $in.readInt() == 1;
        isExistLoginPwd = $in.readInt() == 1;
        // Strings may be null; the parcel keeps null as null.
        nickName = $in.readString();
        authFlag = $in.readString();
        isFrozen = $in.readString();
        userName = $in.readString();
        userAccount = $in.readString();
        accountNo = $in.readString();
        memberId = $in.readString();
        aliasType = $in.readString();
        isBindPhone = $in.readInt() == 1;
    }
}
