/*
 * Holds payment-password security settings: phone password, small-amount password-free payment,
 * face, and certificate serial numbers. It carries them between Android components as a
 * Parcelable. writeToParcel and readFromParcel must handle the fields in exactly the same order
 * and encoding: booleans as ints, then the two strings, then a certificate count followed by the
 * string array. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityInfoBean implements Parcelable {
    private boolean isOpenPhonePwd;/*是否开通手机支付密码*/
    private boolean isReqPaymentPwd;
    private boolean isOpenJotPay;/*是否开通小额免密*/
    private boolean isFirstSimplePwd;/*是否首次小额免密*/
    private String channelCode;/*支持小额免密的渠道编码*/
    private String jotAmount;/*小额免密额度*/
    private boolean isFaceFreePwd;/* 是否支持刷脸免密，fales不支持扫脸免密码 , true支持*/
    private boolean isNeedCert;/* 是否需要证书，fales不需要 , true需要*/
    private String[] cerSeirlNumberList;/* 证书序列号列表*/

    public SecurityInfoBean() {}
    /**
     * CREATOR uses this constructor. It reads the fields back in the order writeToParcel wrote
     * them.
     */
    public SecurityInfoBean(Parcel in) {
        readFromParcel(in);
    }
    public boolean isIsOpenPhonePwd() {
        return isOpenPhonePwd;
    }

    public boolean isIsReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    public boolean isIsOpenJotPay() {
        return isOpenJotPay;
    }

    public boolean isIsFirstSimplePwd() {
        return isFirstSimplePwd;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getJotAmount() {
        return jotAmount;
    }

    public boolean isIsFaceFreePwd() {
        return isFaceFreePwd;
    }
     public void setIsOpenPhonePwd(boolean isOpenPhonePwd) {
        this.isOpenPhonePwd = isOpenPhonePwd;
    }

    public void setIsReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    public void setIsOpenJotPay(boolean isOpenJotPay) {
        this.isOpenJotPay = isOpenJotPay;
    }

    public void setIsFirstSimplePwd(boolean isFirstSimplePwd) {
        this.isFirstSimplePwd = isFirstSimplePwd;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setJotAmount(String jotAmount) {
        this.jotAmount = jotAmount;
    }
    public void setIsFaceFreePwd(boolean isFaceFreePwd) {
        this.isFaceFreePwd = isFaceFreePwd;
    }
    public boolean isNeedCert() {
        return isNeedCert;
    }

    public void setIsNeedCert(boolean isNeedCert) {
        this.isNeedCert = isNeedCert;
    }

    public String[] getCerSeirlNumberList() {
        return cerSeirlNumberList;
    }

    public void setCerSeirlNumberList(String[] cerSeirlNumberList) {
        this.cerSeirlNumberList = cerSeirlNumberList;
    }



    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as an int of 1 or 0. The reader treats any non-zero value as
        // true.
        dest.writeInt(isOpenPhonePwd ? 1 : 0);
        dest.writeInt(isReqPaymentPwd ? 1 : 0);
        dest.writeInt(isOpenJotPay ? 1 : 0);
        dest.writeInt(isFirstSimplePwd ? 1 : 0);
        dest.writeString(channelCode);
        dest.writeString(jotAmount);
        dest.writeInt(isFaceFreePwd ? 1 : 0);
        dest.writeInt(isNeedCert ? 1 : 0);
        // The count is written ahead of the array so the reader can size the array before reading
        // it, and a null list is written as count 0. For example, {"a","b"} is written as count 2,
        // then writeStringArray's own length 2, then the two strings.
        if(cerSeirlNumberList != null){
            dest.writeInt(cerSeirlNumberList.length);
        }else{
            dest.writeInt(0);
        }
        // writeStringArray writes its own length (-1 for null) before the elements. The array
        // entry is therefore always at least one int after the count.
        dest.writeStringArray(cerSeirlNumberList);
    }

    private void readFromParcel(Parcel in) {
        isOpenPhonePwd = in.readInt() != 0;
        isReqPaymentPwd = in.readInt() != 0;
        isOpenJotPay = in.readInt() != 0;
        isFirstSimplePwd = in.readInt() != 0;

        channelCode = in.readString();
        jotAmount = in.readString();
        isFaceFreePwd = in.readInt() != 0;
        isNeedCert = in.readInt() != 0;
        // A list written as null comes back as an empty array of length 0, not as null.
        int length = in.readInt();
        cerSeirlNumberList = new String[length];
        // With length 0 no strings are read here, but the entry writeStringArray wrote for the
        // array is still consumed so that any field added after this one stays in position.
        if(length != 0){
            // Parcel.readStringArray reads its own length and requires it to equal the length of
            // the array it fills. That holds here because the count and the array were written
            // from the same array.
            in.readStringArray(cerSeirlNumberList);
        }else{
            in.readInt();
        }


    }

    /**
     * Parcel rebuilds instances through this CREATOR, which uses the Parcel constructor above.
     */
    public static final Creator<SecurityInfoBean> CREATOR = new Creator<SecurityInfoBean>() {
        public SecurityInfoBean createFromParcel(Parcel in) {
            return new SecurityInfoBean(in);
        }

        public SecurityInfoBean[] newArray(int size) {
            return new SecurityInfoBean[size];
        }
    };
}
