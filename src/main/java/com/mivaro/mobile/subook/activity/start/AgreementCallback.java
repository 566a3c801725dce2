/*
 * Receives the agreement outcome for StartActivity, storing it as the click-enabled flag and, on
 * refusal, cancelling any queued move to the next screen.
 */
package com.mivaro.mobile.subook.activity.start;

import com.mivaro.mobile.subook.auth.bookmark.BooleanCallback;

final class AgreementCallback implements BooleanCallback {

	final StartActivity activity;

	AgreementCallback(final StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final boolean result) {
		activity.clickEnabled = result;
		if(!result){
			activity.handler.removeMessages(StartActivity.MSG_NEXT);
		}
	}
}
