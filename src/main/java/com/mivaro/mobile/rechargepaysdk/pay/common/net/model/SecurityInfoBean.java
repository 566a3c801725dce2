/*
 * Carries the checks a payment requires, namely password, SMS code, fingerprint and face ID flags,
 * together with a security token and the settings for the phone pay password, small-amount
 * password-free payment and face-based password-free payment. Every field has a public setter, so
 * callers can change requirements on the same instance after it is built. writeToParcel and the
 * Parcel constructor move the fields through a Parcel in one shared order. Booleans travel as ints
 * and strings as nullable Parcel strings.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityInfoBean implements Parcelable {
    private boolean needFaceId;
    private boolean needPassword;
    private boolean needSmsCode;
    /**
     * The security token is a plain string that is set through setSecurityToken and copied through
     * the Parcel together with the flags.
     */
    private String securityToken;
    private boolean needFingerprint;
    private boolean openPhonePwd;/*是否开通手机支付密码*/
    private boolean openJotPay;/*是否开通小额免密*/
    private boolean firstSimplePwd;/*是否首次小额免密*/
    private String jotAmount;/*小额免密额度*/
    private boolean faceFreePwd;/*是否支持刷脸免密*/
    public final void setNeedFingerprint(boolean needFingerprint) {
        this.needFingerprint = needFingerprint;
    }

    public final boolean isNeedFingerprint() {
        return needFingerprint;
    }

    
    public final void setSecurityToken(String token){
        this.securityToken =token;
    }
    public final void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public final boolean isNeedPassword() {
        return needPassword;
    }

   public final void setNeedSmsCode(boolean needSmsCode) {
        this.needSmsCode = needSmsCode;
    }

    public final boolean isNeedSmsCode() {
        return needSmsCode;
    }

   public final String getSecurityToken() {
        return securityToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, password, SMS code, token, fingerprint and then the password-free
        // settings, must match the Parcel constructor.
        dest.writeInt(needPassword ? 1 : 0);
        // Each flag is written as 1 or 0; on the way back any non-zero int counts as true.
        dest.writeInt(needSmsCode ? 1 : 0);
        dest.writeString(securityToken);
        dest.writeInt(needFingerprint ? 1 : 0);
        dest.writeInt(openPhonePwd ? 1 : 0);
        dest.writeInt(openJotPay ? 1 : 0);
        dest.writeInt(firstSimplePwd ? 1 : 0);
        // jotAmount stays a string; a null value is written as null, and readString gives it back
        // as null.
        dest.writeString(jotAmount);
        dest.writeInt(faceFreePwd ? 1 : 0);
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when it rebuilds the
     * object from a Parcel.
     */
    public static final Parcelable.Creator<SecurityInfoBean> CREATOR = new SecurityInfoBeanCreator();

    public SecurityInfoBean() {}

    public SecurityInfoBean(Parcel parcel) {
        // The reads follow writeToParcel one for one; inserting a field in only one of the two
        // methods shifts every later value, so a string slot would be read where an int was
        // written.
        this.needPassword = (parcel.readInt() != 0);
        this.needSmsCode = (parcel.readInt() != 0);
        this.securityToken = parcel.readString();
        this.needFingerprint = (parcel.readInt() != 0);
        this.openPhonePwd = (parcel.readInt() != 0);
        this.openJotPay = (parcel.readInt() != 0);
        this.firstSimplePwd = (parcel.readInt() != 0);
        this.jotAmount = parcel.readString();
        this.faceFreePwd = (parcel.readInt() != 0);
    }

    public final void setNeedFaceId(boolean needFaceId) {
        this.needFaceId = needFaceId;
    }

    public final boolean isOpenPhonePwd() {
        return openPhonePwd;
    }

    public final void setOpenPhonePwd(boolean openPhonePwd) {
        this.openPhonePwd = openPhonePwd;
    }

    public final boolean isOpenJotPay() {
        return openJotPay;
    }

    public final void setOpenJotPay(boolean openJotPay) {
        this.openJotPay = openJotPay;
    }

    public final void setFirstSimplePwd(boolean firstSimplePwd) {
        this.firstSimplePwd = firstSimplePwd;
    }

    public final String getJotAmount() {
        return jotAmount;
    }

    public final void setJotAmount(String jotAmount) {
        this.jotAmount = jotAmount;
    }

    public final boolean isFaceFreePwd() {
        return faceFreePwd;
    }

    public final void setFaceFreePwd(boolean faceFreePwd) {
        this.faceFreePwd = faceFreePwd;
    }
}
