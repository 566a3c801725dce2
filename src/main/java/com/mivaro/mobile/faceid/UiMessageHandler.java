/*
 * Main-thread handler that receives LicenseCheckThread's messages. A what of 1 dismisses the
 * loading overlay, a what of 0 shows a long toast, and other codes are ignored.
 */
package com.mivaro.mobile.faceid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.mivaro.mobile.faceid.View.LoadingOverlay;

final class UiMessageHandler extends Handler {

	final Context context;
	final FaceIdManager2 manager;

	UiMessageHandler(FaceIdManager2 manager,Looper mainLooper,Context context){

		super(mainLooper);
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what){

			case 0:
				// The duration argument 1 equals Toast.LENGTH_LONG.
				Toast.makeText(context,"\u7f51\u7edc\u6b20\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", 1).show();
				break;
			case 1:
				LoadingOverlay.getInstance().dismiss();
				break;
			default:
				break;
		}

	}
}
