/*
 * Single-method callback that passes one boolean result back to a caller.
 */
package com.mivaro.mobile.subook.auth.bookmark;

public interface BooleanCallback {
    void onResult(boolean result);
}
