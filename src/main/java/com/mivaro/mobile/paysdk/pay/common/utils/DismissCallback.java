package com.mivaro.mobile.paysdk.pay.common.utils;

/**
 * callback of dismissing
 */

public interface DismissCallback {
    /**
     * Runs after the dialog has been closed by a cancel or dismiss button.
     */
    void onDismiss();
}
