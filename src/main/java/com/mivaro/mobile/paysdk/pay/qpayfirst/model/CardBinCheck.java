/*
 * Holds the result of a bank card BIN check for first-time quick payment: bank and card type
 * labels, payment channel codes, a tip, the final pay amount, a list of BankSignInfo entries, a
 * read-only flag and nested marketing and agreement objects. Everything travels through Parcel;
 * writeToParcel and readFromParcel walk the same seventeen values in the same order, with the list
 * first and dealInfo last. The Parcel constructor, called by CREATOR, delegates to readFromParcel,
 * so any new field has to be added at the same position in both methods.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.RandomSalse;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡 Bin 检查 返回 实体
 */
public class CardBinCheck implements Parcelable {

    private String bankNameAbbr; // 银行标识 缩写
    private String bankName; // 银行名称
    private String cardType; // 卡类型
    private String cardTypeCn;
    private String payTypeCode; // 快捷支付方式编码
    private String providerCode; // 快捷支付 人工标识码
    private String rcsCode; // 银联通道标识
    private String bankIconUrl; // 银行图标 url
    private String payChannelCode; // 通道标识码
    private SalesModeBean channelSalesModeStamp; // 通道营销配置信息
    private String bankCardTips; // 卡友好提示
    private String finalPayAmount;  // 最终支付金额
    /**
     * Protected, so subclasses read and replace it directly; it is parceled as the first value and
     * restored as an ArrayList, which is why the setter takes ArrayList.
     */
    protected ArrayList<BankSignInfo> bankPropertyInfoList;

    /**
     * Parceled as an int, 1 for true and 0 for false.
     */
    private boolean readOnly; // 是否是常用支付方式 区分 只读模式

    private RandomSalse channelRandomSales;
    private Promotion promotion;
    private DealInfo dealInfo;

    public CardBinCheck () {

    }

    /**
     * Delegates to readFromParcel and expects a parcel positioned at the start of data written by
     * writeToParcel of this class.
     */
    public CardBinCheck(Parcel parcel) {
        this.readFromParcel(parcel);

    }

    private void readFromParcel(Parcel parcel) {
        // readArrayList uses BankSignInfo's class loader to resolve the element class names that
        // writeList stored; a list written as null comes back as null rather than empty.
        this.bankPropertyInfoList = parcel.readArrayList(BankSignInfo.class.getClassLoader());
        // Strings follow the write order, not the declaration order: bankName is read before
        // bankNameAbbr, and cardType comes after bankIconUrl.
        this.bankName = parcel.readString();
        this.bankNameAbbr = parcel.readString();
        this.cardTypeCn = parcel.readString();
        this.payTypeCode = parcel.readString();
        this.providerCode = parcel.readString();
        this.rcsCode = parcel.readString();
        this.bankIconUrl = parcel.readString();
        this.cardType = parcel.readString();
        this.payChannelCode = parcel.readString();
        // Only the value 1 maps to true; any other int, 0 included, gives false.
        this.readOnly = parcel.readInt() == 1;
        this.bankCardTips = parcel.readString();
        // Each nested object is read with its own class's loader so the class name stored by
        // writeParcelable can be resolved; a null written on the other side reads back as null.
        this.channelSalesModeStamp = parcel.readParcelable(SalesModeBean.class.getClassLoader());
        this.channelRandomSales = parcel.readParcelable(RandomSalse.class.getClassLoader());
        this.promotion = parcel.readParcelable(Promotion.class.getClassLoader());
        // finalPayAmount sits between the promotion and dealInfo parcelables, so its position must
        // be kept when either neighbor changes.
        this.finalPayAmount = parcel.readString();
        this.dealInfo = parcel.readParcelable(DealInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.bankPropertyInfoList);
        dest.writeString(this.bankName);
        dest.writeString(this.bankNameAbbr);
        dest.writeString(this.cardTypeCn);
        dest.writeString(this.payTypeCode);
        dest.writeString(this.providerCode);
        dest.writeString(this.rcsCode);
        dest.writeString(this.bankIconUrl);
        dest.writeString(this.cardType);
        dest.writeString(this.payChannelCode);
        dest.writeInt(this.readOnly ? 1 : 0);
        dest.writeString(this.bankCardTips);
        // flags is handed on unchanged to each nested object's writeToParcel.
        dest.writeParcelable(this.channelSalesModeStamp, flags);
        dest.writeParcelable(this.channelRandomSales, flags);
        dest.writeParcelable(this.promotion, flags);
        dest.writeString(this.finalPayAmount);
        dest.writeParcelable(this.dealInfo, flags);
    }

    public static final Creator<CardBinCheck> CREATOR = new Creator<CardBinCheck>() {
        @Override
        public CardBinCheck createFromParcel(Parcel in) {
            return new CardBinCheck(in);
        }

        @Override
        public CardBinCheck[] newArray(int size) {
            return new CardBinCheck[size];
        }
    };

    public String getBankNameAbbr() {
        return bankNameAbbr;
    }

    public void setBankNameAbbr(String bankNameAbbr) {
        this.bankNameAbbr = bankNameAbbr;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public void setCardTypeCn(String cardTypeCn) {
        this.cardTypeCn = cardTypeCn;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in the
     * next parcel write; it is null until set or read from a parcel that held a list.
     */
    public List<BankSignInfo> getBankPropertyInfoList() {
        return bankPropertyInfoList;
    }

    public void setBankPropertyInfoList(ArrayList<BankSignInfo> bankPropertyInfoList) {
        this.bankPropertyInfoList = bankPropertyInfoList;
    }

    public SalesModeBean getChannelSalesModeStamp() {
        return channelSalesModeStamp;
    }

    public void setChannelSalesModeStamp(SalesModeBean channelSalesModeStamp) {
        this.channelSalesModeStamp = channelSalesModeStamp;
    }

    public RandomSalse getChannelRandomSales() {
        return channelRandomSales;
    }

    public void setChannelRandomSales(RandomSalse channelRandomSales) {
        this.channelRandomSales = channelRandomSales;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public String getBankCardTips() {
        return bankCardTips;
    }

    public void setBankCardTips(String bankCardTips) {
        this.bankCardTips = bankCardTips;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public DealInfo getDealInfo() {
        return dealInfo;
    }

    public void setDealInfo(DealInfo dealInfo) {
        this.dealInfo = dealInfo;
    }
}
