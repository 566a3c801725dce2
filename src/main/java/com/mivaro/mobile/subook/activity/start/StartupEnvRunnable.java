/*
 * Chooses the SDK environment name from the settings index and then binds the device to the
 * application, so the environment is set before binding.
 */
package com.mivaro.mobile.subook.activity.start;

import com.mivaro.device.SdkHelper;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.config.ReaderSettings;

final class StartupEnvRunnable implements Runnable {

	final StartActivity activity;

	StartupEnvRunnable(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String env = "";
		// Index 0 gives "sit", 1 "prd", 2 "pre"; any other value leaves the initial string in
		// place.
		switch (ReaderSettings.envIndex) {
			case 0:
				env = "sit";
				break;
			case 1:
				env = "prd";
				break;
			case 2:
				env = "pre";
				break;
		}
		SdkHelper.setEnvironment(env);
		SdkHelper.bindDevice(SNApplication.getInstance());
	}
}
