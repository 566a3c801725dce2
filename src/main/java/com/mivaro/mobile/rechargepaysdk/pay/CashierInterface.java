package com.mivaro.mobile.rechargepaysdk.pay;

import java.util.Map;

/**
 * The host's callback, handed in through CashierSession.setCashierInterface before it starts the
 * cashier; told the status and the session's details when the session is cleared.
 */
public interface CashierInterface {

    void onResult(PayStatus status, Map<String, Object> session);
}
