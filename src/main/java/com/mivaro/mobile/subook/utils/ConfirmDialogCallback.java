/*
 * Receives the user's choice from ConfirmDialog, after the dialog is dismissed.
 */
package com.mivaro.mobile.subook.utils;

public interface ConfirmDialogCallback {
	public void onConfirm();
    public void onCancel();
}
