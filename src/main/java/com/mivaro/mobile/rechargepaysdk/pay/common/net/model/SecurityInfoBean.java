package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which verification steps a payment needs, plus the token that goes with them.
 */
public class SecurityInfoBean implements Parcelable {
    private boolean needFaceId;
    private boolean needPassword;
    private boolean needSmsCode;
    private String securityToken;
    private boolean needFingerprint;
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

    /**
     * needFaceId is not written, so it reads back false after a parcel round trip whatever it was
     * set to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, password, SMS code, token and then fingerprint, must match the Parcel
        // constructor.
        dest.writeInt(needPassword ? 1 : 0);
        dest.writeInt(needSmsCode ? 1 : 0);
        dest.writeString(securityToken);
        dest.writeInt(needFingerprint ? 1 : 0);
    }

    public static final Parcelable.Creator<SecurityInfoBean> CREATOR = new SecurityInfoBeanCreator();

    public SecurityInfoBean() {}

    public SecurityInfoBean(Parcel parcel) {
        this.needPassword = (parcel.readInt() != 0);
        this.needSmsCode = (parcel.readInt() != 0);
        this.securityToken = parcel.readString();
        this.needFingerprint = (parcel.readInt() != 0);
    }

    public final void setNeedFaceId(boolean needFaceId) {
        this.needFaceId = needFaceId;
    }

}
