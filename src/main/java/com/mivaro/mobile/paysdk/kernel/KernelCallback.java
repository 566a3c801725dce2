package com.mivaro.mobile.paysdk.kernel;

/**
 * Receives the result of a kernel page flow; code is one of the PageCode constants.
 */
public interface KernelCallback {

    void onAction(int code);
}
