package com.mivaro.mobile.paysdk.pay.common;

/**
 * Callback that SdkToastDialog runs after its timed dismissal.
 */
public interface DismissCallback {

	public void onDismiss();
}
