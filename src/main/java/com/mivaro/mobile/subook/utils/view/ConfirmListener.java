/*
 * Single-method callback for signalling a confirmation, invoked with no arguments.
 */
package com.mivaro.mobile.subook.utils.view;

public interface ConfirmListener {
    void onConfirm();
}
