/*
 * Handles the response to the sign-card SMS request sent from QPaySignCardFragment. It dismisses
 * the loading tip first, then ignores the result if the fragment's activity is unavailable or the
 * result is null. On response code "0000" it shows a toast, stores the SMS details and flags in
 * the fragment's shared args bundle, and adds QPayBankSMSFragment with that bundle. Any other code
 * shows the server message when one is present.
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

final class SmsSendCallback implements ResponseCallback {
    final QPaySignCardFragment fragment;

    private SmsSendCallback(QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    SmsSendCallback(QPaySignCardFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cashierBean = (CashierBean) result;
        // Dismissed before any check, so the tip also closes when the screen is gone or the result
        // is null.
        TipManager.getInstance().dismiss();
        if (!ActivityChecker.isUnavailable(this.fragment.getActivity(),
                this.fragment) && cashierBean != null) {
            // Only an exact "0000" counts as success. For other codes, a toast appears only if
            // responseMsg is non-empty.
            if ("0000".equals(cashierBean.getResponseCode())) {
                CashierSendSms smsBean = ((CashierSendSms) cashierBean.getExtra());
                // getSmsInfo must be non-null. A non-empty masked phone selects the phone-specific
                // toast and is saved as maskPhone.
                String phone = smsBean.getSmsInfo().getMaskPhone();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this.fragment.getString(StringRes.smsSent));
                } else {
                    ToastUtils.show(this.fragment.getString(StringRes.smsSentToPhone, new Object[]{phone}));
                }
                // A non-empty SMS code replaces the payOrderId written at submit, except when it
                // is the literal string "null".
                if (!TextUtils.isEmpty(smsBean.getSmsCode()) && !"null".equals(smsBean.getSmsCode())) {
                    this.fragment.args.putString("payOrderId", smsBean.getSmsCode());
                }
                if (!TextUtils.isEmpty(phone)) {
                    this.fragment.args.putString("maskPhone", phone);
                }
                this.fragment.args.putParcelable("cashierSms", smsBean);
                // This only ever sets the flag to true, so once an ID entry exists it stays true
                // for later responses on this fragment.
                if (this.fragment.idInfo != null) {
                    this.fragment.needBankPhone = true;
                }
                this.fragment.args.putBoolean("isNeedBankPhone", this.fragment.needBankPhone);
                // The new fragment receives the same args bundle object, including everything
                // written at submit and just above.
                QPayBankSMSFragment fragment = new QPayBankSMSFragment();
                fragment.setArguments(this.fragment.args);
                this.fragment.baseActivity.addFragment(fragment, QPayBankSMSFragment.TAG);
            } else if (!TextUtils.isEmpty(cashierBean.getResponseMsg())) {
                ToastUtils.show(cashierBean.getResponseMsg());
            }
        }
    }
}
