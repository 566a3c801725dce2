/*
 * Holds the security options for a payment and copies them through a Parcel: the fingerprint,
 * face, password, simple-password and certificate flags, the supported methods and the certificate
 * serial numbers. The parcel order is fingerprint, password, face, methods, simple password,
 * certificate flag, then certificate numbers. That is not the declaration order, and the reader
 * and writer must keep it identical. The two string arrays are encoded in different ways, so each
 * side must keep its matching pair of calls.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全相关信息模型
 */
public class SecurityInfoBean implements Parcelable {
    private boolean fingerprintEnabled;
    private boolean faceEnabled;
    private boolean passwordRequired;
    private String[] supportedMethods;
    private boolean openPhonePwd;
    private boolean needCert;
    private String[] certNumbers;

    public SecurityInfoBean() {

    }

    public SecurityInfoBean(Parcel in) {
        fingerprintEnabled = in.readInt() != 0;
        passwordRequired = in.readInt() != 0;
        faceEnabled = in.readInt() != 0;
        // The extra int written before the array gives the size to allocate. readStringArray then
        // reads the array's own length prefix and needs it to equal this size. Example: two
        // methods are stored as 2, then 2 again, then both strings.
        supportedMethods = new String[in.readInt()];
        in.readStringArray(supportedMethods);
        openPhonePwd = in.readInt() != 0;
        needCert = in.readInt() != 0;
        // createStringArray sizes the array from the stream itself and returns null when a null
        // array was written, so certNumbers stays null across the parcel.
        certNumbers = in.createStringArray();
    }

    public final void setPasswordRequired(boolean passwordRequired) {
        this.passwordRequired = passwordRequired;
    }

    public final void setSupportedMethods(String[] supportedMethods) {
        this.supportedMethods = supportedMethods;
    }

    public final boolean isPasswordRequired() {
        return passwordRequired;
    }

    public final void setFingerprintEnabled(boolean fingerprintEnabled) {
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public final boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public final void setFaceEnabled(boolean faceEnabled) {
        this.faceEnabled = faceEnabled;
    }

    public final boolean isFaceEnabled() {
        return faceEnabled;
    }

    /**
     * Whether the simple (6-digit) pay password is on.
     */
    public final boolean isSimplePassword() {
        return openPhonePwd;
    }

    public final void setOpenPhonePwd(boolean openPhonePwd) {
        this.openPhonePwd = openPhonePwd;
    }

    /**
     * Whether the payment is signed with an installed certificate.
     */
    public final boolean isNeedCert() {
        return needCert;
    }

    public final void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    /**
     * Serial numbers of the certificates that may sign.
     */
    public final String[] getCertNumbers() {
        return certNumbers;
    }

    public final void setCertNumbers(String[] certNumbers) {
        this.certNumbers = certNumbers;
    }

    public final String[] getSupportedMethods() {
        return this.supportedMethods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fingerprintEnabled ? 1 : 0);
        dest.writeInt(passwordRequired ? 1 : 0);
        dest.writeInt(faceEnabled ? 1 : 0);
        // The constructor uses this count to size its array, and a null array counts as 0.
        if (supportedMethods != null) {
            dest.writeInt(supportedMethods.length);
        } else {
            dest.writeInt(0);
        }
        // a null array is written as empty so the length read back matches
        dest.writeStringArray(supportedMethods != null ? supportedMethods : new String[0]);
        dest.writeInt(openPhonePwd ? 1 : 0);
        dest.writeInt(needCert ? 1 : 0);
        // Unlike supportedMethods, no separate count comes before this array, which matches
        // createStringArray on the read side.
        dest.writeStringArray(certNumbers);
    }

    public static final Creator<SecurityInfoBean> CREATOR = new SecurityInfoBeanCreator();
}
