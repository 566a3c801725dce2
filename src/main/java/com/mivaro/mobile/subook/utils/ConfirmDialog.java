/*
 * Builds and shows a confirm dialog from the voice_download_dialog layout, anchored to the bottom
 * of the screen. Its ok and cancel buttons get listeners that dismiss the dialog and report the
 * choice to a ConfirmDialogCallback.
 */
package com.mivaro.mobile.subook.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public final class ConfirmDialog{

	private Activity activity;

	public ConfirmDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Creates a new Dialog on each call, so repeated calls show separate dialogs; the callback may
	 * be null.
	 */
	public final void showConfirmDialog(String content, ConfirmDialogCallback callback){
		Dialog dialog = new Dialog(activity,R.style.dialog);
		View view = activity.getLayoutInflater().inflate(R.layout.voice_download_dialog, null);
		dialog.setContentView(view);
		((TextView)view.findViewById(R.id.content)).setText(content);
		Button ok = (Button)view.findViewById(R.id.ok);
		// Only the ok label is set from resources; the title and cancel label keep the layout's
		// text.
		ok.setText(this.activity.getString(R.string.btn_ok));
		Button cancel = (Button) view.findViewById(R.id.cancel);
		ok.setTypeface(SNApplication.getInstance().bookTypeface);
		cancel.setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView)view.findViewById(R.id.title)).setTypeface(SNApplication.getInstance().bookTypeface);
		((TextView)view.findViewById(R.id.content)).setTypeface(SNApplication.getInstance().defaultTypeface);
		ok.setOnClickListener(new ConfirmDialogClickListener(this,dialog,callback));
		cancel.setOnClickListener(new CancelDialogClickListener(this,dialog,callback));

		// Full screen width plus bottom gravity makes the dialog span the bottom edge of the
		// screen.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = DeviceUtils.getScreenWidth();
		dialog.getWindow().setAttributes(params);

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
