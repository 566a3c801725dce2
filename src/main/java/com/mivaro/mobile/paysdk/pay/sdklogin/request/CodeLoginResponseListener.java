/*
 * Handles the reply to an SMS-code login for SmsLoginCallback. On response code 0000 it casts the
 * data to CashierResponseInfoBean and stores the first account's user name in the static
 * PayFlowHelper.lastError when one is present. It then passes the data to onLoginSuccess. On any
 * other code it passes only the message to onError.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.request;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class CodeLoginResponseListener implements ResultCallback {
    final SmsLoginRequester owner;
    final SmsLoginCallback listener;

    CodeLoginResponseListener(SmsLoginRequester owner, SmsLoginCallback callback) {
        this.owner = owner;
        this.listener = callback;
    }

    @Override
    public final void onResult(Object response) {
        PayResponse pr = (PayResponse) response;
        String responseCode = pr.getResponseCode();
        if ("0000".equals(responseCode)) {
            CashierResponseInfoBean data = (CashierResponseInfoBean) pr.getData();
            // Each check guards the next: null data, a null or empty account list and a null first
            // entry all skip the store, and onLoginSuccess still runs, possibly with null data.
            if (data != null && data.getEppAccountUserInfoList() != null
                    && !data.getEppAccountUserInfoList().isEmpty()
                    && data.getEppAccountUserInfoList().get(0) != null) {
                AccountInfoBean account = (AccountInfoBean) data.getEppAccountUserInfoList().get(0);
                // PayFlowHelper.lastError is static and shared, so this overwrites whatever value
                // an earlier login left there.
                PayFlowHelper.lastError = account.getUserName();
            }

            this.listener.onLoginSuccess(data);
        } else {
            SmsLoginCallback failureListener = this.listener;
            pr.getResponseCode();
            String responseMsg = pr.getResponseMsg();
            failureListener.onError(responseMsg);
        }

    }
}
