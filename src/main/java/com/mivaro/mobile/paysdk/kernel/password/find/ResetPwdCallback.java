/*
 * Success listener for resetPwd: it turns the CashierBean's raw JSON into a FindPayPwdMethodBean
 * and passes it to the owner's resetPwdObserver.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 重置密码请求回调
 *
 */
final class ResetPwdCallback implements Response.Listener {

    final PwdResetRequest owner;

    ResetPwdCallback(PwdResetRequest pwdResetRequest) {
        owner = pwdResetRequest;
    }

    @Override
    public void onResponse(Object object) {
        CashierBean cashierBean = (CashierBean) object;
        // Without a body or an observer the response is dropped and nothing is reported.
        if (null == cashierBean || null == owner.resetPwdObserver) {
            return;
        }
        FindPayPwdMethodBean findPayPwdMethodBean = new FindPayPwdMethodBean(cashierBean.getRawJson());
        owner.resetPwdObserver.onResult(findPayPwdMethodBean);
    }

}
