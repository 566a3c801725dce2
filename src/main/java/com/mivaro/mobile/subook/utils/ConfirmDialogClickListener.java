/*
 * Click handler for the dialog's ok button: it dismisses the dialog first, then calls onConfirm
 * when a callback was supplied.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Dialog;
import android.view.View;

final class ConfirmDialogClickListener implements View.OnClickListener{
	
	final ConfirmDialog owner;
	final Dialog dialog ;
	final ConfirmDialogCallback listener;
	
	ConfirmDialogClickListener(ConfirmDialog owner,Dialog dialog,ConfirmDialogCallback listener){
		this.owner = owner;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (listener!=null){
			listener.onConfirm();
		}
	}
};
