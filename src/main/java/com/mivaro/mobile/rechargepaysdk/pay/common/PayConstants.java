/*
 * Holds a shared request code, 1001, in a static field that is not final.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common;

public final class PayConstants {
    public static int REQUEST_CODE = 1001;
}
