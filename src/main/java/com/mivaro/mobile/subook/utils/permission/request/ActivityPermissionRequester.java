/*
 * Implements the request steps of PermissionRequesterBase against an Activity, using the
 * permission, request code, callback, marker and records inherited from the base. There are three
 * modes: request only when no marker is set, request while respecting a per-activity record when a
 * rationale applies, or always request. All of them end in Activity.requestPermissions with a
 * single permission.
 */
package com.mivaro.mobile.subook.utils.permission.request;

import android.annotation.SuppressLint;
import android.app.Activity;

public final class ActivityPermissionRequester extends PermissionRequesterBase implements PermissionRequester {

    private final Activity activity;

    public ActivityPermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * NewApi is suppressed because shouldShowRequestPermissionRationale and requestPermissions
     * exist on Activity only from API level 23. Callers must not reach these methods on older
     * devices.
     */
    @Override
    @SuppressLint("NewApi")
    final void requestPermissionIfNeeded() {
        PermissionMarker marker = getMarker();
        int requestCode = getCurrentRequestCode();
        // Nothing happens when a marker is present. When a rationale applies, the callback is
        // notified first, but the request is still made straight afterwards.
        if (marker == null) {
            String permission = getPermission();
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                RequestCallback callback = getCallback();
                if (callback != null) {
                    callback.onRationaleNeeded(requestCode);
                }
            }
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    @SuppressLint("NewApi")
    final void requestPermissionWithRationale() {
        int requestCode = getCurrentRequestCode();
        if (activity.shouldShowRequestPermissionRationale(getPermission())) {
            // The record is looked up by the activity's class name. While it reports a request
            // already made, a rationale case issues no new request.
            RequestRecord record = getRecord(activity.getClass().getName());
            if (!record.isRequested()) {
                getRecord(activity.getClass().getName());
                activity.requestPermissions(new String[]{getPermission()}, requestCode);
            }
        } else {
            activity.requestPermissions(new String[]{getPermission()}, requestCode);
        }
    }

    @Override
    @SuppressLint("NewApi")
    final void requestPermission() {
        activity.requestPermissions(new String[]{getPermission()}, getCurrentRequestCode());
    }

    /**
     * getHost and getActivity return the same activity passed to the constructor.
     */
    @Override
    public final Object getHost() {
        return activity;
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }
}
