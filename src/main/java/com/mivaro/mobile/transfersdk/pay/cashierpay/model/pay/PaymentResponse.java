/*
 * Holds the outcome of a payment request and copies it through a Parcel: the ids, a success flag,
 * the result code and message, an SMS detail, whether an SMS is needed, the next step and a
 * redirect URL. The reader and writer share one order, in which nextStep comes before needSms,
 * unlike the field declarations.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResponse implements Parcelable {
    private String paymentId;
    private boolean success;
    private String resultCode;
    private String resultMessage;
    private String transactionId;
    private PaymentSms sms;
    private boolean needSms;
    private String nextStep;
    private String redirectUrl;

    public PaymentResponse() {
    }

    public PaymentResponse(Parcel in) {
        paymentId = in.readString();
        // Reads as true only for exactly 1, which is what writeToParcel writes for true.
        success = in.readInt() == 1;
        resultCode = in.readString();
        resultMessage = in.readString();
        transactionId = in.readString();
        // The nested SMS detail is found through PaymentSms's class loader, and a null one comes
        // back as null.
        sms = in.readParcelable(PaymentSms.class.getClassLoader());
        nextStep = in.readString();
        needSms = in.readInt() == 1;
        redirectUrl = in.readString();
    }

    public final String getPaymentId() {
        return paymentId;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getResultCode() {
        return resultCode;
    }

    public final String getResultMessage() {
        return resultMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getTransactionId() {
        return transactionId;
    }

    public final PaymentSms getSms() {
        return sms;
    }

    public final boolean isNeedSms() {
        return needSms;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    public final String getNextStep() {
        return nextStep;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentId);
        dest.writeInt(success ? 1 : 0);
        dest.writeString(resultCode);
        dest.writeString(resultMessage);
        dest.writeString(transactionId);
        // Written with its class name so readParcelable can find PaymentSms's CREATOR.
        dest.writeParcelable(sms, flags);
        dest.writeString(nextStep);
        dest.writeInt(needSms ? 1 : 0);
        dest.writeString(redirectUrl);
    }

    /**
     * Declared with the raw Creator type, so createFromParcel here returns an Object that callers
     * must cast.
     */
    public static final Creator CREATOR = new PaymentResponseCreator();
}
