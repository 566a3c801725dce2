/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivaro.mobile.paysdk.pay;

public final class PayStub {
}
