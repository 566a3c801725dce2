/*
 * Success listener for CardVerifyRequest.validateCertNoAndSms: it wraps the CashierBean's raw JSON
 * in a FindPayPwdMethodBean and delivers it to the owner's resetObserver.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 短信验证回调
 *
 */
final class SmsVerifyCallback implements Response.Listener {

    final CardVerifyRequest owner;

    SmsVerifyCallback(CardVerifyRequest cardVerifyRequest)
    {
        this.owner = cardVerifyRequest;
    }

    @Override
    public void onResponse(Object object) {
        CashierBean cashierBean = (CashierBean) object;
        // Returns quietly when there is no response or no observer, so the caller never hears
        // back.
        if (null == cashierBean || null == owner.resetObserver) {
            return;
        }
        FindPayPwdMethodBean findPayPwdMethodBean = new FindPayPwdMethodBean(
                cashierBean.getRawJson());
        owner.resetObserver.onResult(findPayPwdMethodBean);

    }

}
