/*
 * Success listener for validateQuickCard: it casts the Volley response to CashierBean, wraps the
 * raw JSON in a FindPayPwdMethodBean and hands it to the owner's quickCardObserver.
 */
package com.mivaro.mobile.paysdk.kernel.password.find;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.password.model.FindPayPwdMethodBean;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

/**
 * 快捷卡请求回调Callback
 *
 */
final class QuickCardCallback implements Response.Listener {

    final PwdResetRequest owner;

    QuickCardCallback(PwdResetRequest pwdResetRequest) {
        owner = pwdResetRequest;
    }

    @Override
    public void onResponse(Object object) {
        CashierBean cashierBean = (CashierBean) object;
        // A null body or a missing observer ends here, so the caller gets no result at all.
        if (null == cashierBean || null == owner.quickCardObserver) {
            return;
        }
        FindPayPwdMethodBean findPayPwdMethodBean = new FindPayPwdMethodBean(cashierBean.getRawJson());
        owner.quickCardObserver.onResult(findPayPwdMethodBean);
    }

}
