package com.mivaro.mobile.rechargepaysdk.pay;

/**
 * Marker interface with no members. CashierSession holds a reference of this type.
 */
public interface CashierInterface {

}
