package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SMS part of a payment reply: the session of the code sent to the bound phone.
 */
public class PaymentSms implements Parcelable {
    public static final Parcelable.Creator<PaymentSms> CREATOR = new PaymentSmsCreator();

    private String smsSessionId;
    private String paySerialNum;
    private String bindingPhone;
    private boolean bindPhone;

    public PaymentSms() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PaymentSms(Parcel in) {
        this.smsSessionId = in.readString();
        this.paySerialNum = in.readString();
        this.bindingPhone = in.readString();
        this.bindPhone = in.readInt() != 0;
    }

    public final String getSmsSessionId() {
        return smsSessionId;
    }

    public final String getPaySerialNum() {
        return paySerialNum;
    }

    public final String getBindingPhone() {
        return bindingPhone;
    }

    public final boolean isBindingPhone() {
        return bindPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsSessionId);
        dest.writeString(paySerialNum);
        dest.writeString(bindingPhone);
        dest.writeInt(bindPhone ? 1 : 0);
    }
}
