package com.mivaro.mobile.transfersdk.pay.common.utils;

/**
 * Called from the left button of the password error dialog.
 */
public interface DialogResultCallback {

    /**
     * Runs after the dialog is dismissed; this is the only button with a caller hook.
     */
    void onResultAction();
}
