/*
 * Success listener for CardVerifyRequest.sendValidateSms: it builds a FindPayPwdMethodBean from
 * the CashierBean's raw JSON and passes it to the owner's smsObserver.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 短信请求回调
 *
 */
final class SmsSendCallback implements Response.Listener
{
    final CardVerifyRequest owner;
    
    SmsSendCallback(CardVerifyRequest cardVerifyRequest)
    {
        owner = cardVerifyRequest;
    }
    
    @Override
    public void onResponse(Object object)
    {
        CashierBean cashierBean = (CashierBean)object;
        
        // If the response is missing or no SMS observer was registered, the result is dropped
        // without any notification.
        if (null == cashierBean || null == owner.smsObserver)
        {
            return;
        }
        FindPayPwdMethodBean findPayPwdMethodBean = new FindPayPwdMethodBean(cashierBean
            .getRawJson());
        owner.smsObserver.onResult(findPayPwdMethodBean);
    }
    
}
