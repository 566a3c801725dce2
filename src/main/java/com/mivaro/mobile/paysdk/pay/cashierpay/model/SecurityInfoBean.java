/*
 * Carries account security flags, a channel code, an amount string and a list of certificate
 * serial numbers across Android components as a Parcelable. writeToParcel and readFromParcel must
 * walk the fields in the same order: six booleans as ints with two strings among them, then the
 * array preceded by an extra length int. SecurityInfoBeanCreator, held in CREATOR, rebuilds
 * instances through the Parcel constructor, and SpecialSecurityInfoBean nests one of these inside
 * itself.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账户安全信息
 */
public class SecurityInfoBean implements Parcelable {
    private boolean isOpenPhonePwd;
    /**
     * 是否需要输入支付密码，默认为false
     */
    private boolean isReqPaymentPwd;
    private boolean isOpenJotPay;
    private boolean isFirstSimplePwd;
    private String channelCode;
    private String jotAmount;
    private boolean isFaceFreePwd;
    private boolean isNeedCert;
    /**
     * 证书序列号列表
     */
    private String[] cerSeirlNumberList;

    public SecurityInfoBean() {

    }

    public SecurityInfoBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /** Restore the object from a Parcel. */
    private void readFromParcel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; each boolean travels as
        // an int, so any nonzero value reads back as true.
        isOpenPhonePwd = in.readInt() != 0;
        isReqPaymentPwd = in.readInt() != 0;
        isOpenJotPay = in.readInt() != 0;
        isFirstSimplePwd = in.readInt() != 0;
        channelCode = in.readString();
        jotAmount = in.readString();
        isFaceFreePwd = in.readInt() != 0;
        isNeedCert = in.readInt() != 0;
        // The extra length int written before the array sizes it here; readStringArray then
        // compares the parcel's own stored length with this array's length and throws on a
        // mismatch, so both counts must agree.
        cerSeirlNumberList = new String[in.readInt()];
        in.readStringArray(cerSeirlNumberList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Each boolean becomes 1 or 0 for readInt on the reading side; moving or adding a field
        // here needs the same change in readFromParcel.
        dest.writeInt(isOpenPhonePwd ? 1:0);
        dest.writeInt(isReqPaymentPwd ? 1:0);
        dest.writeInt(isOpenJotPay ? 1:0);
        dest.writeInt(isFirstSimplePwd ? 1:0);
        dest.writeString(channelCode);
        dest.writeString(jotAmount);
        dest.writeInt(isFaceFreePwd ? 1:0);
        dest.writeInt(isNeedCert ? 1:0);
        // A null list is written as length 0 followed by an empty array, so after a round trip a
        // null list comes back as an empty array rather than null.
        if(cerSeirlNumberList != null){
            dest.writeInt(cerSeirlNumberList.length);
        } else {
            dest.writeInt(0);
        }
        // 写入的数组长度须与上面的长度一致，读取时才能匹配
        dest.writeStringArray(cerSeirlNumberList != null ? cerSeirlNumberList : new String[0]);
    }

    /**
     * Android looks this field up by name when unparcelling; the creator delegates to the
     * SecurityInfoBean(Parcel) constructor.
     */
    public static final Parcelable.Creator<SecurityInfoBean> CREATOR = new SecurityInfoBeanCreator();

    public boolean isIsOpenPhonePwd() {
        return isOpenPhonePwd;
    }

    /**
     * @param isOpenPhonePwd the isOpenPhonePwd to set
     */
    public void setIsOpenPhonePwd(boolean isOpenPhonePwd) {
        this.isOpenPhonePwd = isOpenPhonePwd;
    }

    /**
     * @return the isReqPaymentPwd
     */
    public boolean isIsReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    /**
     * @param isReqPaymentPwd the isReqPaymentPwd to set
     */
    public void setIsReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    /**
     * @return the isOpenJotPay
     */
    public boolean isIsOpenJotPay() {
        return isOpenJotPay;
    }

    /**
     * @param isOpenJotPay the isOpenJotPay to set
     */
    public void setIsOpenJotPay(boolean isOpenJotPay) {
        this.isOpenJotPay = isOpenJotPay;
    }

    /**
     * @return the isFirstSimplePwd
     */
    public boolean isIsFirstSimplePwd() {
        return isFirstSimplePwd;
    }

    /**
     * @param isFirstSimplePwd the isFirstSimplePwd to set
     */
    public void setIsFirstSimplePwd(boolean isFirstSimplePwd) {
        this.isFirstSimplePwd = isFirstSimplePwd;
    }

    /**
     * @return the channelCode
     */
    public String getChannelCode() {
        return channelCode;
    }

    /**
     * @param channelCode the channelCode to set
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * @return the jotAmount
     */
    public String getJotAmount() {
        return jotAmount;
    }

    /**
     * @param jotAmount the jotAmount to set
     */
    public void setJotAmount(String jotAmount) {
        this.jotAmount = jotAmount;
    }

    public boolean isIsFaceFreePwd() {
        return isFaceFreePwd;
    }

    public void setIsFaceFreePwd(boolean isFaceFreePwd) {
        this.isFaceFreePwd = isFaceFreePwd;
    }

    public boolean isNeedCert() {
        return isNeedCert;
    }

    public void setIsNeedCert(boolean needCert) {
        isNeedCert = needCert;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements show up in this
     * bean.
     */
    public String[] getCerSeirlNumberList() {
        return cerSeirlNumberList;
    }

    /**
     * Keeps the given reference; null is allowed and is parcelled as an empty array.
     */
    public void setCerSeirlNumberList(String[] cerSeirlNumberList) {
        this.cerSeirlNumberList = cerSeirlNumberList;
    }
}
