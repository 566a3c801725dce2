/*
 * Callback with one boolean; CustomDialogClickListener passes true for the left button.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface OnBooleanResultListener {
    public void onResult(boolean result);
}
