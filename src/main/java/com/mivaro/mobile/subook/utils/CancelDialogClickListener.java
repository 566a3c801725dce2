/*
 * Click handler for the dialog's cancel button: it dismisses the dialog first, then calls onCancel
 * when a callback was supplied.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener{

	final ConfirmDialog owner;
	final Dialog dialog;
	final ConfirmDialogCallback listener;

	CancelDialogClickListener(ConfirmDialog owner,Dialog dialog,ConfirmDialogCallback listener){
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (listener!=null){
			listener.onCancel();
		}
	}};
