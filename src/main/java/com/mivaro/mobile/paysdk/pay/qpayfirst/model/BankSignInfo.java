/*
 * Carries four strings, elementKind, elementKey, validateRule and defultVale, and passes them
 * through Parcel. The Parcel constructor reads them in the order writeToParcel writes them, and
 * CREATOR uses that constructor to rebuild single instances. CardBinCheck keeps a list of these
 * objects inside its own parcel.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankSignInfo implements Parcelable{

    private String elementKind;
    private String elementKey;
    private String validateRule;
    private String defultVale;

    public BankSignInfo(){}

    /**
     * Reading order must mirror writeToParcel: elementKind, elementKey, validateRule, defultVale;
     * a mismatch silently swaps values between fields rather than failing.
     */
    public BankSignInfo(Parcel parcel){
        this.elementKind = parcel.readString();
        this.elementKey = parcel.readString();
        this.validateRule = parcel.readString();
        this.defultVale = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(elementKind);
        dest.writeString(elementKey);
        dest.writeString(validateRule);
        dest.writeString(defultVale);
    }

    public static final Parcelable.Creator<BankSignInfo> CREATOR = new Parcelable.Creator<BankSignInfo>() {
        @Override
        public BankSignInfo createFromParcel(Parcel source) {
            return new BankSignInfo(source);
        }

        @Override
        public BankSignInfo[] newArray(int size) {
            // Every slot of the returned array starts as null and is filled by the caller.
            return new BankSignInfo[size];
        }
    };

    public String getElementKind() {
        return elementKind;
    }

    public String getElementKey() {
        return elementKey;
    }

    public String getValidateRule() {
        return validateRule;
    }

    public String getDefultVale() {
        return defultVale;
    }

    public void setElementKind(String elementKind) {
        this.elementKind = elementKind;
    }

    public void setElementKey(String elementKey) {
        this.elementKey = elementKey;
    }

    public void setValidateRule(String validateRule) {
        this.validateRule = validateRule;
    }

    public void setDefultVale(String defultVale) {
        this.defultVale = defultVale;
    }
}
