/*
 * Handles the outcome of device-fingerprint initialization: a failure only prints its error code
 * to standard output, while success stores the returned interface on the application object and
 * then requests a token.
 */
package com.mivaro.mobile.subook.activity.start;

import com.mivaro.fpinterface.DeviceFpInter;
import com.mivaro.fpinterface.FpInitCallback;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.FingerprintTokenUtils;

final class FingerprintInitCallback implements FpInitCallback {

	final StartActivity activity;

	FingerprintInitCallback(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFail(final String errorCode) {
		System.out.println(errorCode);
	}

	@Override
	public final void onSuccess(final DeviceFpInter fpInterface) {
		SNApplication.getInstance().setDeviceFpInter(fpInterface);
		FingerprintTokenUtils.requestToken();
	}
}
