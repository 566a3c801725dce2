package com.mivaro.mobile.transfersdk.pay;

import java.util.Map;

/**
 * 收银台回调接口: the host's, handed in through PaySession.setCashierInterface before it starts the
 * cashier; told the result and the session's details when the session ends.
 */
public interface CashierInterface {

    void onResult(PayResult result, Map<String, Object> session);
}
