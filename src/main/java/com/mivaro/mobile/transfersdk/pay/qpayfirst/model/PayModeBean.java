/*
 * Collects the chosen payment method and card details (mode, bank, card number and types, expiry,
 * CVV, phone and amount) through setters, then carries them between components as a Parcelable.
 * The class has no getters, so the values are read back only by rebuilding the object from a
 * Parcel. Every field is a string, and a field that is never set stays null and is parceled as
 * null.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 支付方式，实体model
 * 
 */
public class PayModeBean implements Parcelable {
    private String payMode;//支付方式
    private String bankName;//开户行
    private String bankCardType;//银行卡类型
    private String phone;//卡绑定的手机号
    private String cvv;
    private String cardType;//卡类型
    private String validDate;//有效期限
    private String payAmount;//支付金额
    private String cardNo;//卡号
    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final void setPayAmount(String amount) {
        this.payAmount=amount;
    }

    public final void setCardNo(String cardNumber) {
        this.cardNo=cardNumber;
    }
    public final void setCardType(String cardType) {
        this.cardType=cardType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //设置银行卡类型
    public final void setBankCardType(String bankCardType) {
        this.bankCardType=bankCardType;
    }

    //设置支付方式
    public final void setPayMode(String payMode){
        this.payMode=payMode;
    }

    //设置有效期
    public final void setValidDate(String validDate){
        this.validDate=validDate;
    }

    //设置cvv2信息
    public final void setCvv(String cvv){
        this.cvv=cvv;
    }

    //设置预留手机号
    public final void setPhone(String phone) {
        this.phone=phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // The wire order (payMode, bankCardType, bankName, cardNo, cardType, validDate, cvv,
        // phone, payAmount) differs from the declaration order. The Parcel constructor reads the
        // same nine strings in this order, so both lists must change together.
        dest.writeString(payMode);
        dest.writeString(bankCardType);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardType);
        dest.writeString(validDate);
        dest.writeString(cvv);
        dest.writeString(phone);
        dest.writeString(payAmount);
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel PayModeBean.
     */
    public static final Parcelable.Creator<PayModeBean> CREATOR = new PayModeBeanCreator();

    public PayModeBean(Parcel in){
        this.payMode = in.readString();
        this.bankCardType = in.readString();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.cardType = in.readString();
        this.validDate = in.readString();
        this.cvv = in.readString();
        this.phone = in.readString();
        this.payAmount =in.readString();
    }
    public PayModeBean() {
    }
}
