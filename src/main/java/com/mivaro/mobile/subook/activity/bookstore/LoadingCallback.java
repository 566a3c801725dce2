package com.mivaro.mobile.subook.activity.bookstore;

/**
 * Lets a view show or hide a loading state.
 */
public interface LoadingCallback {
	public void showLoading();

	public void hideLoading();
}
