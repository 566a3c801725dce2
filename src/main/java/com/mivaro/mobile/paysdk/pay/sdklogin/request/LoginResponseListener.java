/*
 * Relays a password-login reply to LoginListener. Response code 0000 leads to onSuccess with the
 * data cast to CashierResponseInfoBean, after the first account's user name, if present, is copied
 * into the static PayFlowHelper.lastError. Other codes go to onFailure with both the code and the
 * message, whereas the SMS-code listener passes only the message.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class LoginResponseListener implements ResultCallback {
    final LoginRequester owner;
    final LoginListener listener;

    LoginResponseListener(LoginRequester owner, LoginListener callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public final void onResult(Object response) {
        PayResponse pr = (PayResponse) response;
        String responseCode = pr.getResponseCode();
        if ("0000".equals(responseCode)) {
            CashierResponseInfoBean data = (CashierResponseInfoBean) pr.getData();
            // The first account's name is stored only when the data, its list and the list's first
            // entry are all present; onSuccess is called either way.
            if (data != null && data.getEppAccountUserInfoList() != null
                    && !data.getEppAccountUserInfoList().isEmpty()
                    && data.getEppAccountUserInfoList().get(0) != null) {
                AccountInfoBean account = (AccountInfoBean) data.getEppAccountUserInfoList().get(0);
                PayFlowHelper.lastError = account.getUserName();
            }

            listener.onSuccess(data);
        } else {
            // The failure code is passed on as received, so a null code from the service reaches
            // onFailure as null.
            String failureCode = pr.getResponseCode();
            String responseMsg = pr.getResponseMsg();
            listener.onFailure(failureCode, responseMsg);
        }
    }
}
