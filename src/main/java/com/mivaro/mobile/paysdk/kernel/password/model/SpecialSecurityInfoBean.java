/*
 * Pairs a small-amount password-free string with a nested SecurityInfoBean and passes both through
 * a Parcel. The nested bean is written with writeParcelable and read back with readParcelable
 * using SecurityInfoBean's class loader, so its CREATOR can be located. The string comes first in
 * both directions.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

public class SpecialSecurityInfoBean implements Parcelable {
    private String simplePass;/*小额度免密额度字符串*/
    private SecurityInfoBean security;/*安全信息对象*/

    public SpecialSecurityInfoBean() {}

    public SpecialSecurityInfoBean(Parcel in) {
        readFromParcel(in);
    }

    public String getSimplePass() {
        return simplePass;
    }

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
        // Each call also logs the bean's string form at error level.
        EpaLog.logError("--------", String.valueOf(security));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(simplePass);
        dest.writeParcelable(this.security, flags);
    }

    private void readFromParcel(Parcel in) {
        simplePass = in.readString();
        // A nested bean written as null comes back as null.
        security = (SecurityInfoBean) in.readParcelable(SecurityInfoBean.class.getClassLoader());
    }

    public static final Creator<SpecialSecurityInfoBean> CREATOR = new Creator<SpecialSecurityInfoBean>() {
        public SpecialSecurityInfoBean createFromParcel(Parcel in) {
            return new SpecialSecurityInfoBean(in);
        }

        public SpecialSecurityInfoBean[] newArray(int size) {
            return new SpecialSecurityInfoBean[size];
        }
    };
}
