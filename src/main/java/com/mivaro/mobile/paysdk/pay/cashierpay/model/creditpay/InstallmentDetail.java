/*
 * Holds the installment-payment details for a checkout: two availability flags, a warning text and
 * the list of InstallmentItem options. Unlike InstallmentItem, it is not Parcelable, so it cannot
 * be written to a Parcel as it stands. The list setter stores the caller's reference directly, and
 * the list is null until it is set.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import java.util.ArrayList;

/**
 * Desc 分期购支付详情
 */
public class InstallmentDetail {
    /**
     * 是否可用
     */
    private boolean able;
    /**
     * 是否可分期
     */
    private boolean canInstalment;
    /**
     * 分期信息
     */
    private ArrayList<InstallmentItem> instalmentInfos;
    /**
     * 警告信息
     */
    private String warning;

    public ArrayList<InstallmentItem> getInstalmentInfos() {
        return instalmentInfos;
    }

    public String getWarning() {
        return warning;
    }

    public boolean isAble() {
        return able;
    }

    public boolean isCanInstalment() {
        return canInstalment;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    public void setCanInstalment(boolean canInstalment) {
        this.canInstalment = canInstalment;
    }

    public void setInstalmentInfos(ArrayList<InstallmentItem> instalmentInfos) {
        this.instalmentInfos = instalmentInfos;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
}
