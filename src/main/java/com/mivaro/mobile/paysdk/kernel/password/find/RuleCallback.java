/*
 * Success listener for requestValidateRule: it wraps the CashierBean's raw JSON in a
 * FindPayPwdMethodBean and delivers it to the owner's validateRuleObserver.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 校验规则请求回调
 *
 */
final class RuleCallback implements Response.Listener {

    final PwdResetRequest owner;

    RuleCallback(PwdResetRequest pwdResetRequest) {
        owner = pwdResetRequest;
    }

    @Override
    public void onResponse(Object object) {
        CashierBean cashierBean = (CashierBean) object;
        // A null body or an unset observer ends the call silently, with no fallback result.
        if (null == cashierBean || null == owner.validateRuleObserver) {
            return;
        }
        FindPayPwdMethodBean findPayPwdMethodBean = new FindPayPwdMethodBean(cashierBean.getRawJson());
        owner.validateRuleObserver.onResult(findPayPwdMethodBean);
    }

}
