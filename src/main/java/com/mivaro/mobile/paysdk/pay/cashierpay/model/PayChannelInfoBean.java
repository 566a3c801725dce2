/*
 * Describes one payment channel offered at checkout: its codes and name, availability and
 * selection state, limits, instalment options, marketing data such as random discounts, coupons
 * and promotions, and display texts. writeToParcel flattens the whole object, including nested
 * Parcelable beans and lists, and readFromParcel rebuilds it through CREATOR, so both methods must
 * keep the same field order and types. compareTo orders channels only by availability and puts
 * usable ones first.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.RandomSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCouponsInfo;

import java.util.ArrayList;

public class PayChannelInfoBean implements Parcelable, Comparable<PayChannelInfoBean> {
    private String payTypeCode;
    private String payChannelCode;
    private String name;
    private String rcsCode;
    private String providerCode;
    private boolean isUsable;//该支付方式当前是否可用（是否处于无损状态
    private String balance;//可用余额
    private boolean isChecked;//是否选中
    private CardInfoBean qpayStamp;//签约卡的认证信息
    private QuotaInfoBean quota;//渠道限额信息
    private String monthSumLimit;//单月支付累计金额上限
    private String singleLimit;//单次支付限额
    private String dayLimit;//每日支付累计金额上限
    private SalesModeBean salesStamp;
    private String protocolUrl;//支付渠道协议信息的url链接地址
    private boolean canInstallment;//是否可以分期
    private String installments;//分期信息
    private boolean supportInstallments;//是否支持分期
    private String activeStatus;//是否需要激活
    private String autoRepayStatus;//是否支持自动还款
    private String tips;//用于显示签约卡的认证信息
    private String authCode;//支付认证码，用于调用微信支付
    private String rate;//汇率信息
    private RandomSalse channelRandomSales;//支付渠道类型下的随机立减
    private ArrayList<CoupondsSalse> couponInfos;//支付渠道类型下的优惠券
    private String bankNotice;//银行提示信息，如维护公告等
    private ArrayList<SalesModeBean> salesInfo;//支付渠路类型下所有的普通营销活动
    private String finalPayAmount;//用户最优计算金额
    private EppCouponsInfo eppCouponsInfo;//支付渠道类型下的支付券
    private Promotion promotion;//聚合支付里的刷脸支付
    private Promotion rxfPromotion;//人脸支付是否满足支付条件以及营销活动(新增福禄寿和订单优惠营销活动)
    private String rxfTag = "";//人脸支付是否支持大促，不支持冲正
    private String rxfPayMoney;//人脸支付实付金额
    private String highlightTips;//支付方式高亮提示
    private String installmentsName;//分期名称

    public PayChannelInfoBean() {

    }

    /**
     * Used by CREATOR, and it delegates to readFromParcel so the read order is kept in one place.
     */
    public PayChannelInfoBean(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<PayChannelInfoBean> CREATOR = new Creator<PayChannelInfoBean>() {

        @Override
        public PayChannelInfoBean createFromParcel(Parcel in) {
            return new PayChannelInfoBean(in);
        }

        @Override
        public PayChannelInfoBean[] newArray(int size) {
            return new PayChannelInfoBean[size];
        }
    };

    /**
     * Reads every value in exactly the order writeToParcel writes it. The Parcel carries no field
     * names, so a missing, extra or reordered read shifts all later values onto the wrong fields.
     */
    private void readFromParcel(Parcel in) {
        payTypeCode = in.readString();
        payChannelCode = in.readString();
        name = in.readString();
        rcsCode = in.readString();
        providerCode = in.readString();
        // Booleans travel as ints written as 1 or 0. This read treats any non-zero value as true,
        // while the instalment flags below test for exactly 1. For values written by writeToParcel
        // the two tests give the same result.
        isUsable = in.readInt() != 0;
        balance = in.readString();
        isChecked = in.readInt() != 0;
        // Each nested bean is preceded in the parcel by its class name, or by a null marker when
        // the field was null, so a null field comes back as null. The given class loader is used
        // to find the bean's CREATOR.
        qpayStamp = in.readParcelable(CardInfoBean.class.getClassLoader());
        quota = in.readParcelable(QuotaInfoBean.class.getClassLoader());
        monthSumLimit = in.readString();
        singleLimit = in.readString();
        dayLimit = in.readString();
        salesStamp = in.readParcelable(SalesModeBean.class.getClassLoader());
        protocolUrl = in.readString();
        canInstallment = in.readInt() == 1;
        installments = in.readString();
        supportInstallments = in.readInt() == 1;
        activeStatus = in.readString();
        autoRepayStatus = in.readString();
        tips = in.readString();
        authCode = in.readString();
        rate = in.readString();
        channelRandomSales = in.readParcelable(RandomSalse.class.getClassLoader());
        // readArrayList returns null when writeList was given null, so a null list and an empty
        // list stay distinct. The element type is not checked at the Parcel level; the class
        // loader only lets each element's Parcelable class be found.
        couponInfos = in.readArrayList(CoupondsSalse.class.getClassLoader());
        bankNotice = in.readString();
        salesInfo = in.readArrayList(SalesModeBean.class.getClassLoader());
        finalPayAmount = in.readString();
        eppCouponsInfo = in.readParcelable(EppCouponsInfo.class.getClassLoader());
        // promotion and rxfPromotion share the Promotion type and are told apart only by their
        // position in the parcel.
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        rxfPromotion = in.readParcelable(Promotion.class.getClassLoader());
        rxfPayMoney = in.readString();
        highlightTips = in.readString();
        installmentsName = in.readString();
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public String getName() {
        return name;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public boolean isIsUsable() {
        return isUsable;
    }

    public String getBalance() {
        return balance;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public CardInfoBean getQpayStamp() {
        return qpayStamp;
    }

    public QuotaInfoBean getQuota() {
        return quota;
    }

    public String getMonthSumLimit() {
        return monthSumLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public SalesModeBean getSalesStamp() {
        return salesStamp;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public boolean isCanInstallment() {
        return canInstallment;
    }

    public String getInstallments() {
        return installments;
    }

    public boolean isSupportInstallments() {
        return supportInstallments;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getAutoRepayStatus() {
        return autoRepayStatus;
    }

    public String getTips() {
        return tips;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getRate() {
        return rate;
    }

    public RandomSalse getChannelRandomSales() {
        return channelRandomSales;
    }

    public ArrayList<CoupondsSalse> getCouponInfos() {
        return couponInfos;
    }

    public String getBankNotice() {
        return bankNotice;
    }

    public ArrayList<SalesModeBean> getSalesInfo() {
        return salesInfo;
    }

    public String getFinalPayAmount() {
        return finalPayAmount;
    }

    public EppCouponsInfo getEppCouponsInfo() {
        return eppCouponsInfo;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public Promotion getRxfPromotion() {
        return rxfPromotion;
    }

    public String getRxfTag() {
        return rxfTag;
    }

    public String getRxfPayMoney() {
        return rxfPayMoney;
    }

    public String getHighlightTips() {
        return highlightTips;
    }

    public String getInstallmentsName() {
        return installmentsName;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setIsUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    /**
     * Returns -1 when only this channel is usable, 1 when only the other is usable, and 0 when
     * both have the same usability. Sorting therefore moves usable channels to the front, and a
     * stable sort such as Collections.sort keeps the incoming order within each group. Example: [A
     * unusable, B usable, C usable] sorts to [B, C, A]. No other field affects the result, and a
     * null argument throws NullPointerException.
     */
    @Override
    public int compareTo(PayChannelInfoBean another) {
        int result;
        if (this.isIsUsable() == another.isIsUsable()) {
            result = 0;
        } else if (this.isIsUsable()) {
            result = -1;
        } else {
            result = 1;
        }
        return result;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setQpayStamp(CardInfoBean qpayStamp) {
        this.qpayStamp = qpayStamp;
    }

    public void setQuota(QuotaInfoBean quota) {
        this.quota = quota;
    }

    public void setMonthSumLimit(String monthSumLimit) {
        this.monthSumLimit = monthSumLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setSalesStamp(SalesModeBean salesStamp) {
        this.salesStamp = salesStamp;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setCanInstallment(boolean canInstallment) {
        this.canInstallment = canInstallment;
    }

    public void setInstallments(String installments) {
        this.installments = installments;
    }

    public void setSupportInstallments(boolean supportInstallments) {
        this.supportInstallments = supportInstallments;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setAutoRepayStatus(String autoRepayStatus) {
        this.autoRepayStatus = autoRepayStatus;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setChannelRandomSales(RandomSalse channelRandomSales) {
        this.channelRandomSales = channelRandomSales;
    }

    public void setCouponInfos(
		ArrayList<CoupondsSalse> couponInfos) {
        this.couponInfos = couponInfos;
    }

    public void setBankNotice(String bankNotice) {
        this.bankNotice = bankNotice;
    }

    public void setSalesInfo(ArrayList<SalesModeBean> salesInfo) {
        this.salesInfo = salesInfo;
    }

    public void setFinalPayAmount(String finalPayAmount) {
        this.finalPayAmount = finalPayAmount;
    }

    public void setEppCouponsInfo(EppCouponsInfo eppCouponsInfo) {
        this.eppCouponsInfo = eppCouponsInfo;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setRxfPromotion(Promotion rxfPromotion) {
        this.rxfPromotion = rxfPromotion;
    }

    public void setRxfTag(String rxfTag) {
        this.rxfTag = rxfTag;
    }

    public void setRxfPayMoney(String rxfPayMoney) {
        this.rxfPayMoney = rxfPayMoney;
    }

    public void setHighlightTips(String highlightTips) {
        this.highlightTips = highlightTips;
    }

    public void setInstallmentsName(String installmentsName) {
        this.installmentsName = installmentsName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is passed to the nested beans so they are written in the same context. The two lists
     * go through writeList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payTypeCode);
        dest.writeString(payChannelCode);
        dest.writeString(name);
        dest.writeString(rcsCode);
        dest.writeString(providerCode);
        // Written as 1 or 0 to match the int reads in readFromParcel.
        dest.writeInt(isUsable ? 1 : 0);
        dest.writeString(balance);
        dest.writeInt(isChecked ? 1 : 0);
        // writeParcelable accepts a null field and records a null marker, which readParcelable
        // turns back into null.
        dest.writeParcelable(qpayStamp, flags);
        dest.writeParcelable(quota, flags);
        dest.writeString(monthSumLimit);
        dest.writeString(singleLimit);
        dest.writeString(dayLimit);
        dest.writeParcelable(salesStamp, flags);
        dest.writeString(protocolUrl);
        dest.writeInt(canInstallment ? 1 : 0);
        dest.writeString(installments);
        dest.writeInt(supportInstallments ? 1 : 0);
        dest.writeString(activeStatus);
        dest.writeString(autoRepayStatus);
        dest.writeString(tips);
        dest.writeString(authCode);
        dest.writeString(rate);
        dest.writeParcelable(channelRandomSales, flags);
        // writeList writes the size, or -1 for null, and then each element tagged with its type,
        // which readArrayList uses to rebuild the list.
        dest.writeList(couponInfos);
        dest.writeString(bankNotice);
        dest.writeList(salesInfo);
        dest.writeString(finalPayAmount);
        dest.writeParcelable(eppCouponsInfo, flags);
        // The two Promotion fields are written back to back. Swapping these lines without swapping
        // the matching reads would exchange their values.
        dest.writeParcelable(promotion, flags);
        dest.writeParcelable(rxfPromotion, flags);
        dest.writeString(rxfPayMoney);
        dest.writeString(highlightTips);
        // This is the last value in the layout. A new field has to be written here and read at the
        // same position at the end of readFromParcel.
        dest.writeString(installmentsName);

    }

}
