/*
 * Holds the result of a payment step: the pay order id, whether SMS verification or a certificate
 * install is needed, signing data, nested SMS details in PaymentSms, and the final amount to pay.
 * writeToParcel writes twelve values in a fixed order. readFromParcel, called from the Parcel
 * constructor, reads them back in that order. Booleans are stored as int 1 or 0. canBindEppUser
 * and bindSmsSwitch are not written, so they are false in any copy rebuilt from a Parcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc 付款响应
 */
public class PaymentResponse implements Parcelable {

    /**
     * 支付订单编号
     */
    private String payOrderId;
    /**
     * 是否需要短信
     */
    private boolean needSms;
    /**
     * 短信类型
     */
    private String smsType;
    /**
     * 序列号
     */
    private String uuidStr;
    /**
     * 签名
     */
    private String signature;
    /**
     * 短信信息
     */
    private PaymentSms smsInfo;
    /**
     * 活动标识
     */
    private String activityIdentify;
    /**
     * UUID
     */
    private String uuid;
    /**
     * 签名时间
     */
    private String signTime;
    /**
     * 需要支付的金额
     */
    private String finalPayAmount;
    /**
     * 是否需要安装证书
     */
    private boolean needCert;
    /**
     * 证书安装提示信息
     */
    private String certInstallMsg;
    /**
     * 是否可绑定EPP用户
     */
    private boolean canBindEppUser;
    /**
     * 绑定短信开关
     */
    private boolean bindSmsSwitch;

    public String getPayOrderId() {
        return payOrderId;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getUuidStr() {
        return uuidStr;
    }

    public String getSignature() {
        return signature;
    }

    public PaymentSms getSmsInfo() {
        return smsInfo;
    }

    public String getActivityIdentify() {
        return activityIdentify;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public boolean isNeedCert() {
        return needCert;
    }

    public String getCertInstallMsg() {
        return certInstallMsg;
    }

    public boolean isCanBindEppUser() {
        return canBindEppUser;
    }

    public boolean isBindSmsSwitch() {
        return bindSmsSwitch;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setUuidStr(String uuidStr) {
        this.uuidStr = uuidStr;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmsInfo(PaymentSms smsInfo) {
        this.smsInfo = smsInfo;
    }

    public void setActivityIdentify(String activityIdentify) {
        this.activityIdentify = activityIdentify;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public void setNeedCert(boolean needCert) {
        this.needCert = needCert;
    }

    public void setCertInstallMsg(String certInstallMsg) {
        this.certInstallMsg = certInstallMsg;
    }

    public void setCanBindEppUser(boolean canBindEppUser) {
        this.canBindEppUser = canBindEppUser;
    }

    public void setBindSmsSwitch(boolean bindSmsSwitch) {
        this.bindSmsSwitch = bindSmsSwitch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        // readFromParcel maps only 1 back to true, so this must stay 1 for true and 0 for false.
        dest.writeInt(needSms ? 1 : 0);
        dest.writeString(smsType);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        // smsInfo is written through PaymentSms.writeToParcel together with its class name. A null
        // smsInfo is written as a null marker and read back as null.
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(activityIdentify);
        dest.writeString(uuid);
        dest.writeString(signTime);
        dest.writeString(finalPayAmount);
        dest.writeInt(needCert ? 1 : 0);
        dest.writeString(certInstallMsg);
    }

    /**
     * Delegates to readFromParcel. PaymentResponseCreator calls this constructor when a response
     * is unparcelled.
     */
    public PaymentResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Empty constructor for filling the object through setters. Strings and smsInfo start null,
     * and every flag starts false.
     */
    public PaymentResponse() {

    }

    /**
     * Must mirror writeToParcel position for position. Inserting a field in only one of the two
     * methods shifts every later read, for example signature would then land in smsInfo's slot.
     */
    private void readFromParcel(Parcel in) {
        payOrderId = in.readString();
        needSms = in.readInt() == 1;
        smsType = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        // The PaymentSms class loader lets the nested object's CREATOR be found.
        smsInfo = in.readParcelable(PaymentSms.class.getClassLoader());
        activityIdentify = in.readString();
        uuid = in.readString();
        signTime = in.readString();
        finalPayAmount = in.readString();
        needCert = in.readInt() == 1;
        certInstallMsg = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. It is declared with the raw Creator type, so
     * results obtained through it need a cast.
     */
    public static final Parcelable.Creator CREATOR = new PaymentResponseCreator();
}
