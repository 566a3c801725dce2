/*
 * Success listener for requestResetSimplePwd. It parses the decrypted responseData of the
 * CashierBean into a SpecialSecurityInfoBean with fastjson, stores it as the bean's extra and
 * passes the whole CashierBean to specialSecurityObserver. A null response or a parse failure is
 * reported to the observer as null, while a response without responseData is not reported at all.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.SpecialSecurityInfoBean;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 简单密码重置请求回调
 *
 */
final class SpecialSecurityCallback implements Response.Listener {

    final PwdResetRequest owner;

    SpecialSecurityCallback(PwdResetRequest pwdResetRequest) {
        owner = pwdResetRequest;
    }

    @Override
    public void onResponse(Object object) {
        CashierBean cashierBean = (CashierBean) object;
        
        // Checked first, so nothing is parsed or logged when no one listens.
        if (null == owner.specialSecurityObserver) {
            return;
        }

        if (null == cashierBean) {
            owner.specialSecurityObserver.onResult(null);
            return;
        }

        // responseData is null only when the response had neither a "responseData" nor a "data"
        // key; such a response ends without notifying the observer.
        if (null == cashierBean.getResponseData()) {
            return;
        }

        EpaLog.logInfo("volley", "request\u3000observer  :" + cashierBean.getResponseData().toString());
        // Any parse error is caught and reported as null, so the observer sees failure instead of
        // an exception on the response thread.
        try {
            SpecialSecurityInfoBean securityInfo = JSON.parseObject(cashierBean.getResponseData().toString(),
                    SpecialSecurityInfoBean.class);
            cashierBean.setExtra(securityInfo);
            owner.specialSecurityObserver.onResult(cashierBean);
        } catch (Exception e) {
            EpaLog.logInfo("volley", "error\u3000observer  :" + e.getMessage());
            owner.specialSecurityObserver.onResult(null);
        }
    }

}
