/*
 * Carries the result of a payment request between Android components as a Parcelable. The Parcel
 * constructor rebuilds an instance field by field, and writeToParcel flattens it in the same
 * order. CREATOR gives the framework access to that constructor through PaymentResponseCreator.
 * The shown code assigns fields only in the Parcel constructor, and every field is read back
 * through a final getter.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResponse implements Parcelable {
    /**
     * The framework finds this by its exact public static name CREATOR when unparceling; it
     * delegates to PaymentResponseCreator, which calls the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new PaymentResponseCreator();

    /**
     * 内部订单号（平台）
     */
    private String orderNo;

    /**
     * 我方支付流水号
     */
    private String tradeNo;

    /**
     * 第三方支付流水号
     */
    private String payUrl;

    /**
     * 返回内容
     */
    private String message;

    /**
     * 支付时使用短信支付后返回，包含短信支付状态
     */
    private PaymentSms sms;

    /**
     * 响应校验串
     */
    private String signature;

    /**
     * Stored in parcels as an int, 1 for true and 0 for false.
     */
    private boolean success;

    private boolean needSmsVerify;

    private String smsType;

    private String uuid;

    private String signTime;

    public PaymentResponse() {
        super();
    }

    /**
     * Reads must mirror writeToParcel in this order: orderNo, success, tradeNo, payUrl, message,
     * sms, signature, needSmsVerify, smsType, uuid, signTime. Adding, removing or reordering a field
     * on one side only shifts every later read.
     */
    public PaymentResponse(Parcel source) {
        this.orderNo = source.readString();
        // Any int other than 1 reads back as false.
        this.success = source.readInt() == 1;
        this.tradeNo = source.readString();
        this.payUrl = source.readString();
        this.message = source.readString();
        // The class loader of PaymentSms is passed so the nested parcelable can be resolved; a
        // null sms written by writeParcelable reads back as null.
        this.sms = source.readParcelable(PaymentSms.class.getClassLoader());
        this.signature = source.readString();
        this.needSmsVerify = source.readInt() == 1;
        this.smsType = source.readString();
        this.uuid = source.readString();
        this.signTime = source.readString();
    }

    /**
     * 返回内部订单号（平台）。
     *
     * @return 内部订单号（平台）。
     */
    public final String getOrderNo() {
        return orderNo;
    }

    public final boolean getSuccess() {
        return success;
    }

    /**
     * 获取我方支付流水号。
     *
     * @return 我方支付流水号。
     */
    public final String getTradeNo() {
        return tradeNo;
    }

    /**
     * 获取第三方支付流水号。
     *
     * @return 第三方支付流水号。
     */
    public final String getPayUrl() {
        return payUrl;
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * 获取返回内容。
     *
     * @return 返回内容。
     */
    public final String getMessage() {
        return message;
    }

    /**
     * 获取短信支付信息。
     *
     * @return 短信支付信息。
     */
    public final PaymentSms getSms() {
        return sms;
    }

    /**
     * 获取签名串。
     *
     * @return 签名串。
     */
    public final String getSignature() {
        return signature;
    }

    public final boolean isNeedSmsVerify() {
        return needSmsVerify;
    }

    public final String getSmsType() {
        return smsType;
    }

    public final String getUuid() {
        return uuid;
    }

    public final String getSignTime() {
        return signTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeInt(this.success ? 1 : 0);
        dest.writeString(this.tradeNo);
        dest.writeString(this.payUrl);
        dest.writeString(this.message);
        // The caller's flags are passed through to the nested PaymentSms write.
        dest.writeParcelable(sms, flags);
        dest.writeString(this.signature);
        dest.writeInt(this.needSmsVerify ? 1 : 0);
        dest.writeString(this.smsType);
        dest.writeString(this.uuid);
        dest.writeString(this.signTime);
    }
}
