/*
 * Holds the result of a card BIN lookup: bank name, code and logo, card type and kind, whether the
 * card is already signed, the sign-up options in bankSignInfos, and a nested DealInfo with the
 * deal number and amount. Within this class the fields are filled only by the Parcel constructor
 * and read through final getters, so the no-arg constructor leaves every field null or false.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. CREATOR
 * lets Android rebuild instances through CardBinCheckCreator.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** 
 * 卡bin查询结果，实体
 * 
 */
public class CardBinCheck implements Parcelable {

    /**
     * 商户订单号
     */
    private String orderNo;

    /**
     * 商户编号
     */
    private String merchantNo;

    /**
     * 开户行名称
     */
    private String bankName;

    /**
     * 是否已签约
     */
    private boolean signed;

    /**
     * 该卡允许协议绑定的信息
     */
    protected ArrayList<BankSignInfo> bankSignInfos;

    /**
     * 卡bin号
     */
    private String cardBin;

    /**
     * 开户行logo
     */
    private String bankLogo;

    /**
     * 银行编码
     */
    private String bankCode2;

    /**
     * 卡类型
     */
    private String cardType;

    /**
     * 卡种类
     */
    private String cardKind;

    private String bankCode;

    private DealInfo dealInfo;

    public final DealInfo getDealInfo() {
        return dealInfo;
    }

    public final String getCardBin() {
        return cardBin;
    }

    public final String getCardType() {
        return cardType;
    }

    public final String getCardKind() {
        return cardKind;
    }
    public CardBinCheck() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getMerchantNo() {
        return merchantNo;
    }

    public final String getOrderNo() {
        return orderNo;
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect this object; it is
     * null after the no-arg constructor.
     */
    public final List<BankSignInfo> getBankSignInfos() {
        return bankSignInfos;
    }

    public final boolean isSigned() {
        return signed;
    }

    public final String getBankLogo() {
        return bankLogo;
    }

    public final String getBankName() {
        return bankName;
    }

    /**
     * Reads bankCode2, not bankCode; bankCode is only written to the parcel and read back from it.
     */
    public final String getBankCode() {
        return bankCode2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: the list, nine strings, an int and a parcelable. The
        // Parcel constructor reads them in the same order, so a field added, removed or moved here
        // must change there too, or later values land in the wrong fields.
        dest.writeList(this.bankSignInfos);
        dest.writeString(this.cardBin);
        dest.writeString(this.bankCode);
        dest.writeString(this.orderNo);
        dest.writeString(this.merchantNo);
        dest.writeString(this.cardType);
        dest.writeString(this.cardKind);
        dest.writeString(this.bankCode2);
        dest.writeString(this.bankName);
        dest.writeString(this.bankLogo);
        // signed travels as an int, 1 for true and 0 for false.
        dest.writeInt(this.signed ? 1 : 0);
        dest.writeParcelable(this.dealInfo, flags);
    }

    public CardBinCheck(Parcel in) {
        // The BankSignInfo class loader lets the list's Parcelable elements be found and rebuilt;
        // a null list written by writeList reads back as null.
        this.bankSignInfos = in.readArrayList(BankSignInfo.class.getClassLoader());
        this.cardBin = in.readString();
        this.bankCode = in.readString();
        this.orderNo = in.readString();
        this.merchantNo = in.readString();
        this.cardType = in.readString();
        this.cardKind = in.readString();
        this.bankCode2 = in.readString();
        this.bankName = in.readString();
        this.bankLogo = in.readString();
        // Only the value 1 gives true, so any other int read here, such as 0, sets signed to
        // false.
        this.signed = in.readInt() == 1;
        // A null dealInfo written by writeParcelable reads back as null.
        this.dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CardBinCheck> CREATOR = new CardBinCheckCreator();
}
