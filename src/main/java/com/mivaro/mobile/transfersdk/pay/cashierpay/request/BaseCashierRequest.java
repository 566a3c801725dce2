package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import android.os.Bundle;

import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;

/**
 * A cashier request: requestCode picks the service, the reply is parsed into cls and handed to
 * callback inside a CashierBean.
 */
public abstract class BaseCashierRequest<T> {

    public abstract void sendRequest(Bundle bundle, int requestCode, ResponseCallback<CashierBean> callback, Class<T> cls);
}
