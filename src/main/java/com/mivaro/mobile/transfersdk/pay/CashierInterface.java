package com.mivaro.mobile.transfersdk.pay;

/**
 * 收银台回调接口
 * 
 */
public interface CashierInterface {
}
