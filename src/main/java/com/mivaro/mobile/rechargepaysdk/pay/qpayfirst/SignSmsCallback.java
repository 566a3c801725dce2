/*
 * Handles the send-SMS response for QPaySignCardFragment. It clears the loading overlay, and on
 * success writes the request id, masked phone, SMS data and bank-phone flag into the fragment's
 * argument bundle. It then opens QPayBankSMSFragment with that same bundle. On failure it shows
 * the server message when there is one.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CashierSendSms;

final class SignSmsCallback implements ResponseCallback {

    final QPaySignCardFragment fragment;

    SignSmsCallback(QPaySignCardFragment fragmentParam) {
        fragment = fragmentParam;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean response = (CashierBean) result;
        // The overlay is dismissed before the liveness check, so it is removed even when the page
        // is gone.
        TipOverlay.getInstance().dismiss();
        if (!ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
            if (response != null) {
                // Only response code "0000" counts as success. A null response, or a failure with
                // an empty message, ends silently.
                if ("0000".equals(response.getResponseCode())) {
                    CashierSendSms cashierSendSms = (CashierSendSms) response.getAttachedObject();
                    // The toast names the masked phone when the response gives one; otherwise it
                    // shows a generic sent message.
                    String phoneNumber = cashierSendSms.getSmsInfo().getMaskedPhone();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        ToastUtils.showToast(fragment.getString(StringRes.sms_sent));
                    } else {
                        ToastUtils.showToast(fragment.getString(StringRes.sms_sent_to_phone, phoneNumber));
                    }
                    // The request id replaces payOrderId unless it is empty or the literal text
                    // "null".
                    if (!TextUtils.isEmpty(cashierSendSms.getRequestId()) && !("null").equals(cashierSendSms.getRequestId())) {
                        fragment.args.putString("payOrderId", cashierSendSms.getRequestId());
                    }
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        fragment.args.putString("maskPhone", phoneNumber);
                    }

                    fragment.args.putParcelable("cashierSms", cashierSendSms);
                    // 是否需要临时银行卡手机号
                    if (fragment.certNoInfo != null) {
                        fragment.needBankPhone = true;

                    }
                    // needBankPhone becomes true when the form had a certificate-number entry and
                    // is never cleared here. The flag goes to the SMS page as isNeedBankPhone.
                    fragment.args.putBoolean("isNeedBankPhone", fragment.needBankPhone);
                    // 发送了短信
                    QPayBankSMSFragment pfragment;
                    // The SMS page gets the same bundle object, so every field the sign form
                    // stored there is passed on.
                    pfragment = new QPayBankSMSFragment();
                    pfragment.setArguments(fragment.args);
                    fragment.baseActivity.addFragment(pfragment, QPayBankSMSFragment.TAG);
                } else if (!TextUtils.isEmpty(response.getResponseMsg())) {
                    ToastUtils.showToast(response.getResponseMsg());
                }
            }
        }
    }
}
