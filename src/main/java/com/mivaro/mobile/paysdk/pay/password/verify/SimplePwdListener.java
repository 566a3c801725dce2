/*
 * Parses the reply to ValidateRequest's simple-password reset into a SpecialSecurityInfoBean. It
 * then hands the PayResponse, with that bean set as its data, to simpleCallback.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

final class SimplePwdListener implements Response.Listener<PayResponse> {
    final ValidateRequest owner;

    SimplePwdListener(ValidateRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(PayResponse response) {
        // A null response, missing data and a parse error all report null, so the callback gets
        // null instead of an exception.
        if (owner.simpleCallback != null) {
            if (response == null) {
                owner.simpleCallback.onResult(null);
            } else if (response.getResponseData() != null) {
                EpaLog.logInfoWithTag("volley", "request\u3000observer  :" + response.getResponseData().toString());
                try {
                    // The response data is turned back into JSON text with toString and parsed
                    // into the bean. A parse error lands in the catch below.
                    response.setData(JSON.parseObject(
                            response.getResponseData().toString(),
                            SpecialSecurityInfoBean.class));
                    owner.simpleCallback.onResult(response);
                } catch (Exception e) {
                    EpaLog.logInfoWithTag("volley", "error\u3000observer  :" + e.getMessage());
                    owner.simpleCallback.onResult(null);
                }
            } else {
                owner.simpleCallback.onResult(null);
            }
        }
    }
}
