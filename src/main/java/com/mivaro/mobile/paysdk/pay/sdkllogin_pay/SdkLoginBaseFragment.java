/*
 * Base class for the two password pages, holding the request helper and response callback that
 * each subclass creates for itself. The helper is typed for CashierResponseInfoBean replies and
 * the callback for PayResponse.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierBaseRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

public class SdkLoginBaseFragment extends BaseFragment{
    protected CashierBaseRequest<CashierResponseInfoBean> requestHelper;
    protected ResultCallback<PayResponse> responseCallback;
}
