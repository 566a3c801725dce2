/*
 * Carries a bound bank card's details as a Parcelable. Five strings are written and read in the
 * same order. There is no other logic beyond getters and setters.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfoBean implements Parcelable {
    /**
     * 快捷卡认证ID
     */
    private String quikAuthId;
    /**
     * 快捷卡绑定银行名称
     */
    private String bankName;
    /**
     * 银行卡卡种中文描述
     */
    private String typecn;
    /**
     * 卡号后四位
     */
    private String endNum;
    /**
     * 银行卡类型
     */
    private String type;

    /**
     * Static CREATOR that Android uses to rebuild a CardInfoBean; it calls the Parcel constructor.
     */
    public static final Creator<CardInfoBean> CREATOR = new Creator<CardInfoBean>() {
        @Override public CardInfoBean createFromParcel(Parcel in) {
            return new CardInfoBean(in);
        }

        @Override public CardInfoBean[] newArray(int size) {
            return new CardInfoBean[size];
        }
    };

    public CardInfoBean() {
    }

    /**
     * Expects a parcel written by writeToParcel of this class.
     */
    public CardInfoBean(Parcel $in) {
        readFromParcel($in);
    }

    public String getBankName() {
        return bankName;
    }

    public String getEndNum() {
        return endNum;
    }

    public String getQuikAuthId() {
        return quikAuthId;
    }

    public String getType() {
        return type;
    }

    public String getTypecn() {
        return typecn;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setQuikAuthId(String quikAuthId) {
        this.quikAuthId = quikAuthId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypecn(String typecn) {
        this.typecn = typecn;
    }

    /**
     * Returns 0 because there are no file descriptors to flag.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * The order quikAuthId, bankName, typecn, endNum, type must stay identical to readFromParcel,
     * since parcel reads are positional.
     */
    @Override public void writeToParcel(Parcel $dest, int $flags) {
        $dest.writeString(quikAuthId);
        $dest.writeString(bankName);
        $dest.writeString(typecn);
        $dest.writeString(endNum);
        $dest.writeString(type);
    }

    /**
     * Reads the five strings back in write order; null strings come back as null.
     */
    private void readFromParcel(Parcel $in) {
        quikAuthId = $in.readString();
        bankName = $in.readString();
        typecn = $in.readString();
        endNum = $in.readString();
        type = $in.readString();
    }
}
