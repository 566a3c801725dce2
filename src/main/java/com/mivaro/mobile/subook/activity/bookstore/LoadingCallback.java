/*
 * Declares a callback pair through which a caller asks its implementer to show or hide ads.
 */
package com.mivaro.mobile.subook.activity.bookstore;

public interface LoadingCallback {
	public void showAds();

	public void hideAds();
}
