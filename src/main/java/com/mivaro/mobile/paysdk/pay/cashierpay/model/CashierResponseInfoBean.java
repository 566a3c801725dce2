/*
 * Holds the full cashier response and passes it between screens as a Parcelable. It includes order
 * info, pay channels, sales modes, accounts, security, the default pay mode, random sales, notices
 * and coupons. writeToParcel and readFromParcel walk the fields in one fixed order. Untyped lists
 * go through writeList and readArrayList with a class loader, nested objects through
 * writeParcelable, and coupons through a typed list. InstallmentController reads getOrderInfo()
 * and indexes getPayModeStamp() with its checkedModel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.RandomSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;

import java.util.ArrayList;

/**
 * 收银台响应报文信息bean
 */
public class CashierResponseInfoBean implements Parcelable {

    /**
     *  由后台营销的信息生成的list
     */
    private ArrayList<SalesModeBean> salesModeStamp;
    /**
     *  支付方式和营销方式对应的list
     */
    private ArrayList<SalesModeBean> channelSalesModeStamp;
    /**
     *  订单基本信息
     */
    private OrderInfoBean orderInfo;
    /**
     * 用户账户基本信息
     */
    private ArrayList<AccountInfoBean> eppAccountUserInfoList;
    /**
     * 支付基本信息
     */
    private ArrayList<PayChannelInfoBean> payModeStamp;
    /**
     *安全信息
     */
    private SecurityInfoBean security;
    /**
     * 上次使用的支付信息
     */
    private DefaultPayMode defaultPayMode;
    /**
     * 无卡支付营销方式虚拟出来的营销活动
     */
    private ArrayList<SalesModeBean> channelSalesModeOutCardStamp;
    /**
     * 金额随机营销信息
     */
    private RandomSalse orderRandomSales;
    /**
     * 通知公告内容
     */
    private String notice;
    /**
     * 通知公告list
     */
    private String noticeList;
    /**
     * 有营销优惠的最大金额
     */
    private String noSalseMoney;
    /**
     * 重置支付密码标记
     */
    private boolean showResetPayPwd;
    /**
     * 可用电子券
     */
    private ArrayList<VirtualTicketBean> couponInfo;

    /**
     * Static CREATOR Android uses to rebuild this bean; it delegates to the Parcel constructor.
     */
    public static final Creator<CashierResponseInfoBean> CREATOR = new Creator<CashierResponseInfoBean>() {
        @Override public CashierResponseInfoBean createFromParcel(Parcel in) {
            return new CashierResponseInfoBean(in);
        }

        @Override public CashierResponseInfoBean[] newArray(int size) {
            return new CashierResponseInfoBean[size];
        }
    };

    public CashierResponseInfoBean() {
    }

    /**
     * Expects a parcel produced by writeToParcel of this class; any mismatch in field order
     * corrupts every later field.
     */
    public CashierResponseInfoBean(Parcel $in) {
        readFromParcel($in);
    }

    public ArrayList<SalesModeBean> getChannelSalesModeOutCardStamp() {
        return channelSalesModeOutCardStamp;
    }

    public ArrayList<SalesModeBean> getChannelSalesModeStamp() {
        return channelSalesModeStamp;
    }

    public DefaultPayMode getDefaultPayMode() {
        return defaultPayMode;
    }

    public ArrayList<AccountInfoBean> getEppAccountUserInfoList() {
        return eppAccountUserInfoList;
    }

    public String getNoSalseMoney() {
        return noSalseMoney;
    }

    public String getNotice() {
        return notice;
    }

    public String getNoticeList() {
        return noticeList;
    }

    /**
     * Callers such as InstallmentController.bindOrderData dereference this without a null check.
     */
    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public RandomSalse getOrderRandomSales() {
        return orderRandomSales;
    }

    /**
     * InstallmentController calls get(checkedModel) on this list, so it must be non-null and large
     * enough for that index.
     */
    public ArrayList<PayChannelInfoBean> getPayModeStamp() {
        return payModeStamp;
    }

    public ArrayList<SalesModeBean> getSalesModeStamp() {
        return salesModeStamp;
    }

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public boolean isShowResetPayPwd() {
        return showResetPayPwd;
    }

    public void setChannelSalesModeOutCardStamp(
            ArrayList<SalesModeBean> channelSalesModeOutCardStamp) {
        this.channelSalesModeOutCardStamp = channelSalesModeOutCardStamp;
    }

    public void setChannelSalesModeStamp(ArrayList<SalesModeBean> channelSalesModeStamp) {
        this.channelSalesModeStamp = channelSalesModeStamp;
    }

    public void setDefaultPayMode(DefaultPayMode defaultPayMode) {
        this.defaultPayMode = defaultPayMode;
    }

    public void setEppAccountUserInfoList(
            ArrayList<AccountInfoBean> eppAccountUserInfoList) {
        this.eppAccountUserInfoList = eppAccountUserInfoList;
    }

    public void setNoSalseMoney(String noSalseMoney) {
        this.noSalseMoney = noSalseMoney;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeList(String noticeList) {
        this.noticeList = noticeList;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderRandomSales(RandomSalse orderRandomSales) {
        this.orderRandomSales = orderRandomSales;
    }

    public void setPayModeStamp(ArrayList<PayChannelInfoBean> payModeStamp) {
        this.payModeStamp = payModeStamp;
    }

    public void setSalesModeStamp(ArrayList<SalesModeBean> salesModeStamp) {
        this.salesModeStamp = salesModeStamp;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
    }

    public ArrayList<VirtualTicketBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ArrayList<VirtualTicketBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setShowResetPayPwd(boolean showResetPayPwd) {
        this.showResetPayPwd = showResetPayPwd;
    }

    /**
     * Returns 0 because none of the fields carry file descriptors.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Positional format: each write here has a matching read at the same position in
     * readFromParcel.
     */
    @Override public void writeToParcel(Parcel $dest, int $flags) {
        // writeList records each element with its type, so readArrayList needs a class loader that
        // can find that type. A null list is written as a marker and read back as null.
        $dest.writeList(salesModeStamp);
        $dest.writeList(channelSalesModeStamp);
        // writeParcelable writes the class name before the object, and a null object is kept as
        // null.
        $dest.writeParcelable(orderInfo, $flags);
        $dest.writeList(eppAccountUserInfoList);
        $dest.writeList(payModeStamp);
        $dest.writeParcelable(security, $flags);
        $dest.writeParcelable(defaultPayMode, $flags);
        $dest.writeList(channelSalesModeOutCardStamp);
        $dest.writeParcelable(orderRandomSales, $flags);
        $dest.writeString(notice);
        $dest.writeString(noticeList);
        $dest.writeString(noSalseMoney);
        // The flag travels as 1 or 0; the reader treats any non-zero value as true.
        $dest.writeInt(showResetPayPwd ? 1 : 0);
        // The typed list is written without class names, so reading it needs
        // VirtualTicketBean.CREATOR rather than a class loader.
        $dest.writeTypedList(couponInfo);
    }

    /**
     * readArrayList returns a raw ArrayList, and the unchecked assignment to typed fields is
     * suppressed here.
     */
    @SuppressWarnings("unchecked")
    private void readFromParcel(Parcel $in) {
        // Uses the element class's loader so Parcelable list items can be instantiated. Three
        // lists share SalesModeBean's loader.
        salesModeStamp = $in.readArrayList(SalesModeBean.class.getClassLoader());
        channelSalesModeStamp = $in.readArrayList(SalesModeBean.class.getClassLoader());
        orderInfo = $in.readParcelable(OrderInfoBean.class.getClassLoader());
        eppAccountUserInfoList = $in.readArrayList(AccountInfoBean.class.getClassLoader());
        payModeStamp = $in.readArrayList(PayChannelInfoBean.class.getClassLoader());
        security = $in.readParcelable(SecurityInfoBean.class.getClassLoader());
        defaultPayMode = $in.readParcelable(DefaultPayMode.class.getClassLoader());
        channelSalesModeOutCardStamp = $in.readArrayList(SalesModeBean.class.getClassLoader());
        orderRandomSales = $in.readParcelable(RandomSalse.class.getClassLoader());
        notice = $in.readString();
        noticeList = $in.readString();
        noSalseMoney = $in.readString();
        // Uses != 0, unlike the other beans' == 1; for the 1/0 written by writeToParcel both give
        // the same result.
        showResetPayPwd = $in.readInt() != 0;
        // Builds the coupon list with the element CREATOR, matching writeTypedList above.
        couponInfo = $in.createTypedArrayList(VirtualTicketBean.CREATOR);
    }
}
