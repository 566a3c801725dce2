/*
 * Receives the outcome that PermissionResultListener forwards for request code 16: granted or
 * denied.
 */
package com.mivaro.mobile.subook.utils;

public interface PermissionCallback {
	public void onGranted();

	public void onDenied();
}
