/*
 * Holds a card BIN check result: bank name, code and id, card brand, type, level and labels,
 * signing status and tips, a nested DealInfo and a list of BankSignInfo entries. It is built empty
 * or from a Parcel and exposes only getters. The Parcel constructor and writeToParcel must handle
 * the fields in exactly the same sequence, because a Parcel carries no field names.
 * CardBinCheckCreator, reached through CREATOR, rebuilds instances.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡卡bin校验信息
 */
public class CardBinCheck implements Parcelable {
    /**
     * 银行卡列表
     */
    protected ArrayList<BankSignInfo> bankSignInfos;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 银行编码
     */
    private String bankCode;
    /**
     * 银行卡品牌
     */
    private String cardBrand;
    /**
     * 银行卡类型
     */
    private String cardType;
    /**
     * 签约标记
     */
    private String signStatus;
    /**
     * 交易信息
     */
    private DealInfo dealInfo;
    /**
     * 签约提示语
     */
    private String payTips;
    /**
     * 是否支持签约
     */
    private boolean supportSign;
    /**
     * 卡种
     */
    private String accountType;
    /**
     * 银行id
     */
    private String bankId;
    /**
     * 卡等级
     */
    private String cardLevel;
    /**
     * 卡类型名称
     */
    private String cardTypeDesc;
    /**
     * 银行图标地址
     */
    private String bankIconUrl;

    /**
     * Leaves every field at its default (null or false), and the class has no setters, so such an
     * instance keeps those values.
     */
    public CardBinCheck() {
    }

    public CardBinCheck(Parcel in) {
        // The list is read first, using BankSignInfo's class loader so its elements can be
        // unmarshalled. The reads after it do not follow declaration order (bankId comes before
        // accountType, signStatus before payTips) and must stay in step with writeToParcel.
        this.bankSignInfos = in.readArrayList(BankSignInfo.class.getClassLoader());
        this.bankName = in.readString();
        this.bankCode = in.readString();
        this.cardBrand = in.readString();
        this.cardType = in.readString();
        this.bankId = in.readString();
        this.accountType = in.readString();
        this.cardLevel = in.readString();
        this.signStatus = in.readString();
        this.payTips = in.readString();
        // supportSign travels as an int: 1 means true and any other value means false, matching
        // the 1 or 0 that writeToParcel writes.
        this.supportSign = in.readInt() == 1;
        this.dealInfo = in.readParcelable(DealInfo.class.getClassLoader());
        this.cardTypeDesc = in.readString();
        this.bankIconUrl = in.readString();
    }

    public final DealInfo getDealInfo() {
        return dealInfo;
    }

    public final String getBankName() {
        return bankName;
    }

    public final String getBankId() {
        return bankId;
    }

    public final String getAccountType() {
        return accountType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getCardType() {
        return cardType;
    }

    public final String getCardBrand() {
        return cardBrand;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object's state.
     */
    public final List<BankSignInfo> getBankSignInfos() {
        return bankSignInfos;
    }

    public final boolean isSupportSign() {
        return supportSign;
    }

    public final String getPayTips() {
        return payTips;
    }

    public final String getSignStatus() {
        return signStatus;
    }

    public final String getCardLevel() {
        return cardLevel;
    }

    public final String getCardTypeDesc() {
        return cardTypeDesc;
    }

    public final String getBankIconUrl() {
        return bankIconUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. Adding, removing or reordering a field
        // here without the same change there shifts every later read onto the wrong value.
        dest.writeList(this.bankSignInfos);
        dest.writeString(this.bankName);
        dest.writeString(this.bankCode);
        dest.writeString(this.cardBrand);
        dest.writeString(this.cardType);
        dest.writeString(this.bankId);
        dest.writeString(this.accountType);
        dest.writeString(this.cardLevel);
        dest.writeString(this.signStatus);
        dest.writeString(payTips);
        dest.writeInt(this.supportSign ? 1 : 0);
        dest.writeParcelable(dealInfo, flags);
        dest.writeString(cardTypeDesc);
        dest.writeString(bankIconUrl);
    }

    /**
     * Android finds this field by name when unparcelling a CardBinCheck, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<CardBinCheck> CREATOR = new CardBinCheckCreator();
}
