/*
 * Background thread started by FaceIdManager2.start2. It prepares the license objects, then always
 * sends message 1 so the UI thread drops the loading overlay. Next it either launches
 * LivenessActivity or sends message 0 so the UI thread shows a toast.
 */
package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.megvii.livenessdetection.LivenessLicenseManager;
import com.mivaro.mobile.faceid.util.ConfigLoader;

final class LicenseCheckThread extends Thread {

	final Context context;
	final FaceIdManager2 manager;
	final FaceIdCallback callback;
	final int requestCode;


	LicenseCheckThread(FaceIdManager2 manager,Context context,FaceIdCallback callback){

		this.manager = manager;
		this.context = context;
		this.callback = callback;
		requestCode = -1;

	}

	public final void run() {

		com.megvii.a.b license = new com.megvii.a.b(context);
		LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(context);
		license.a(livenessLicenseManager);
		license.a(ConfigLoader.load(context));

		FaceIdManager2.mainHandler.sendEmptyMessage(1);

		// A positive value from a() allows the launch; zero or a negative value sends message 0
		// instead.
		if (livenessLicenseManager.a() > 0L) {

		 	Intent intent = new Intent(context, LivenessActivity.class);

			if (callback != null) {
				// needfinish is set to false only when a callback was supplied.
				intent.putExtra("needfinish",false);
			}

			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
			// Android throws.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
				return;
			}

			if (requestCode != -1) {
				((Activity) context).startActivityForResult(intent, requestCode);
				return;
			}
			context.startActivity(intent);
			return;

		} else {

			FaceIdManager2.mainHandler.sendEmptyMessage(0);

		}

	}

}
