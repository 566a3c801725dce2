/*
 * Parcelable record of one bound card for quick pay: auth key, bank name, bank resource id, card
 * type as Chinese text and as a code, and card end number. writeToParcel and readFromParcel move
 * the six strings in the same fixed order, and CREATOR rebuilds an object through the Parcel
 * constructor. The no-arg constructor plus setters is the other way to fill an object.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据层:储蓄卡与信用卡的bean
 */
public class EppAccountQpayStampBean implements Parcelable {
    private String authPK;
    private String bankName;
    private String bankRescId;
    private String typecn;
    private String endNum;
    private String type;

    /**
     * Leaves all six fields null until the setters are called.
     */
    public EppAccountQpayStampBean() {

    }

    public EppAccountQpayStampBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The order must mirror writeToParcel: authPK, bankName, bankRescId, typecn, endNum, type.
     * Swapping two lines on only one side would swap those two values after a round trip.
     */
    private void readFromParcel(Parcel in) {
        authPK = in.readString();
        bankName = in.readString();
        bankRescId = in.readString();
        typecn = in.readString();
        endNum = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthPK() {
        return authPK;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankRescId() {
        return bankRescId;
    }

    public String getEndNum() {
        return endNum;
    }

    public String getType() {
        return type;
    }

    public String getTypecn() {
        return typecn;
    }

    public void setAuthPK(String authPK) {
        this.authPK = authPK;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankRescId(String bankRescId) {
        this.bankRescId = bankRescId;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypecn(String typecn) {
        this.typecn = typecn;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(authPK);
        out.writeString(bankName);
        out.writeString(bankRescId);
        out.writeString(typecn);
        out.writeString(endNum);
        out.writeString(type);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild objects. newArray
     * returns a typed array of the requested size with every slot null.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public EppAccountQpayStampBean createFromParcel(Parcel in) {
            return new EppAccountQpayStampBean(in);
        }

        @Override
        public EppAccountQpayStampBean[] newArray(int size) {
            return new EppAccountQpayStampBean[size];
        }
    };
}
