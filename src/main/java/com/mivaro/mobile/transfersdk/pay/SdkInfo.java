/*
 * Declares an empty final class with no members or behavior.
 */
package com.mivaro.mobile.transfersdk.pay;

public final class SdkInfo {
}
