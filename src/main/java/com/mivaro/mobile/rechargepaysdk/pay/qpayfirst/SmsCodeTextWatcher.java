/*
 * Enables the SMS page's submit button whenever the code field holds at least one character and
 * disables it when the field is empty.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 短信验证码输入监听器
 * 
 * 
 */

final class SmsCodeTextWatcher implements TextWatcher {

    final QPayBankSMSFragment fragment;

    /**
     * 构造方法
     * @param fragment 验证码填写页面对象
     */
    SmsCodeTextWatcher(QPayBankSMSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No length check is made, so a single digit already enables submit.
        String code = fragment.smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            fragment.submitButton.setEnabled(false);
        } else {
            fragment.submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
