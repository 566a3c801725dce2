/*
 * Fluent contract for a permission request. The configuration and mode methods return a
 * PermissionRequester so calls chain, and execute runs the request. Records, the callback and the
 * intent handler come from the parent interfaces.
 */
package com.mivaro.mobile.subook.utils.permission.request;

import android.app.Activity;

public interface PermissionRequester extends RecordProvider, RequestHost {
    PermissionRequester withPermissions(String... permission);

    PermissionRequester withRequestCodes(int... requestCode);

    PermissionRequester withRationale();

    PermissionRequester onlyIfNeeded();

    PermissionRequester alwaysRequest();

    int[] getRequestCodes();

    int getRequestCode();

    boolean isGranted();

    void execute();

    Object getHost();

    Activity getActivity();
}
