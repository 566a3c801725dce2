/*
 * Single-method callback that CashierSession.finishCashier invokes with the session's integer
 * result code.
 */
package com.mivaro.mobile.paysdk.pay;

public interface CashierCallback {

	public abstract void onResult(int cashierResult);

}
