/*
 * Callback with one onClear method, for reporting a clear event.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 清除事件
 *
 */
public interface ClearCallback {

    void onClear();
}
