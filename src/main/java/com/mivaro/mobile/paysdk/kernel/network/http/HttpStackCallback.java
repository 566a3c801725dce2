/*
 * Empty interface; SslHttpStack holds a final field of this type set to null.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

public interface HttpStackCallback {
}
