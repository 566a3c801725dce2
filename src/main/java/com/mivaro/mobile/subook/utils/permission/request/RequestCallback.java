/*
 * Receives the request code when access is granted, denied, or a rationale applies.
 */
package com.mivaro.mobile.subook.utils.permission.request;

public interface RequestCallback {
    void onGranted(int requestCode);

    void onDenied(int requestCode);

    void onRationaleNeeded(int requestCode);
}
