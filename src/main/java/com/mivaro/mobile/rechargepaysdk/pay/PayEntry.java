/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

public final class PayEntry {
}
