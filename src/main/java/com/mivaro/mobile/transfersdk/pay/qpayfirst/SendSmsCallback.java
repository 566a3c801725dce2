/*
 * Handles the reply to an SMS code request from QPayBankSMSFragment. On code 0000 it starts the
 * fragment's countDownTimer and registers smsObserver with the fragment's code listener. It then
 * stores the CashierSendSms extra in sendSms, which PayResultCallback reads later, and toasts the
 * masked phone when one is known. Finally it copies values into the shared arguments bundle. On
 * any other code it toasts the server message, if there is one.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CashierSendSms;

final class SendSmsCallback implements ResponseCallback {
    final QPayBankSMSFragment fragment;

    SendSmsCallback(final QPayBankSMSFragment qPayBankSMSFragment) {
        fragment = qPayBankSMSFragment;
    }

    SendSmsCallback(final QPayBankSMSFragment qPayBankSMSFragment, byte unused) {
        this(qPayBankSMSFragment);
    }

    @Override
    public void onResponse(Object result) {
        final CashierBean cashierBean = (CashierBean) result;
        // Dismissed first, for every reply, even if the fragment is no longer usable.
        TipManager.getInstance().dismiss();
        if (!ActivityChecker
                .isUnavailable(fragment.getActivity(), fragment)) {
            if ("0000".equals(cashierBean.getResponseCode())) {
                fragment.countDownTimer.start();
                fragment.smsObserver.registerObserver(fragment.smsCodeListener);
                fragment.sendSms = (CashierSendSms) cashierBean.getExtra();
                String smsPhone = fragment.sendSms.getSmsInfo().getMaskPhone();
                if (TextUtils.isEmpty(smsPhone)) {
                    ToastUtils.show(fragment.getString(StringRes.smsSent));
                } else {
                    ToastUtils.show(fragment.getString(StringRes.smsSentToPhone, smsPhone));
                }
                // An sms code that is non-empty and not the literal text "null" is stored under
                // payOrderId, replacing any earlier value in the arguments.
                if (!TextUtils.isEmpty(fragment.sendSms.getSmsCode())
                        && !"null".equals(fragment.sendSms.getSmsCode())) {
                    fragment.arguments.putString("payOrderId", fragment.sendSms
                            .getSmsCode());
                }
                // Written only when known, so an earlier maskPhone survives an empty one.
                if (!TextUtils.isEmpty(smsPhone)) {
                    fragment.arguments.putString("maskPhone", smsPhone);
                }
            } else if (cashierBean.getResponseMsg() != null) {
                ToastUtils.show(cashierBean.getResponseMsg());
            }

        }
    }
}
