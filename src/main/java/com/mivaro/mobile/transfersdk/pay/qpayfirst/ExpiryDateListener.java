/*
 * Turns a date picked in a DatePickerDialog into a card expiry on the owning fragment: the month
 * is stored as two digits, the year as its last two digits, and the button shows both as MM/YY.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 信用卡有效期选择监听
 */
final class ExpiryDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 刷卡支付页面
     */
    final QPaySignCardFragment fragment;

    /**
     * 构造方法
     * @param aFragment 刷卡支付页
     */
    ExpiryDateListener(final QPaySignCardFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public final void onDateSet(final DatePicker view, 
            final int year, final int month, final int day) {
        String expiryYear = String.valueOf(year);
        // The picker's month is zero-based, so one is added and a single digit is left-padded;
        // month 2 becomes "3" and then "03".
        String expiryMonth = "" + (month + 1);
        if (expiryMonth.length() == 1) {
            expiryMonth = "0" + (month + 1);
        }
        
        this.fragment.expMonth = expiryMonth;
        // For year 2031 the substring keeps "31".
        this.fragment.expYear = expiryYear.substring(expiryYear.length() - 2, 
                expiryYear.length());
        this.fragment.expiryButton.setText(expiryMonth + "/" 
        + expiryYear.substring(expiryYear.length() - 2, expiryYear.length()));
    }

}
