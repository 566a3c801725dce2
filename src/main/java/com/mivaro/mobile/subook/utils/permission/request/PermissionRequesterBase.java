package com.mivaro.mobile.subook.utils.permission.request;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what a request was built with and runs it: execute() goes through the permissions in order,
 * reports the granted ones at once and sends the first other one by the chosen mode (only-if-needed
 * by default). A sent request waits, keyed by host and code, for dispatchResult() to report it and
 * go on with the permissions after it.
 */
public abstract class PermissionRequesterBase implements PermissionInfo {

    private static final int MODE_IF_NEEDED = 0;
    private static final int MODE_RATIONALE = 1;
    private static final int MODE_ALWAYS = 2;

    /**
     * Sent requests waiting for their result.
     */
    private static final Map<RequestKey, PermissionRequesterBase> pending = new HashMap<>();

    /**
     * Request records by key (the host's class name).
     */
    private static final Map<String, Record> records = new HashMap<>();

    private String[] permissions = new String[0];
    private int[] requestCodes = new int[0];
    private int index;
    private int mode = MODE_IF_NEEDED;
    private RequestCallback callback;
    private IntentHandler intentHandler;
    private PermissionMarker marker;

    abstract void requestPermissionIfNeeded();

    abstract void requestPermissionWithRationale();

    abstract void requestPermission();

    @Override
    public final PermissionRequester withPermissions(String... permission) {
        this.permissions = permission;
        return this;
    }

    @Override
    public final PermissionRequester withRequestCodes(int... requestCode) {
        this.requestCodes = requestCode;
        return this;
    }

    @Override
    public final PermissionRequester withRationale() {
        mode = MODE_RATIONALE;
        return this;
    }

    @Override
    public final PermissionRequester onlyIfNeeded() {
        mode = MODE_IF_NEEDED;
        return this;
    }

    @Override
    public final PermissionRequester alwaysRequest() {
        mode = MODE_ALWAYS;
        return this;
    }

    @Override
    public final int[] getRequestCodes() {
        return requestCodes;
    }

    @Override
    public final int getRequestCode() {
        return requestCodes.length > 0 ? requestCodes[0] : 0;
    }

    /**
     * The code of the permission being sent; without a code of its own, the request's code.
     */
    @Override
    public final int getCurrentRequestCode() {
        return index < requestCodes.length ? requestCodes[index] : getRequestCode();
    }

    /**
     * The permission being sent.
     */
    @Override
    public final String getPermission() {
        return permissions[index];
    }

    final PermissionMarker getMarker() {
        return marker;
    }

    private boolean isGranted(String permission) {
        return getActivity().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final boolean isGranted() {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void execute() {
        for (; index < permissions.length; index++) {
            if (isGranted(getPermission())) {
                if (callback != null) {
                    callback.onGranted(getCurrentRequestCode());
                }
                continue;
            }
            synchronized (pending) {
                pending.put(new RequestKey(getHost(), getCurrentRequestCode()), this);
            }
            switch (mode) {
                case MODE_RATIONALE:
                    requestPermissionWithRationale();
                    break;
                case MODE_ALWAYS:
                    requestPermission();
                    break;
                default:
                    requestPermissionIfNeeded();
                    break;
            }
            // One request is in flight at a time: its result goes on with the next permission.
            return;
        }
    }

    /**
     * The first lookup of a key makes a record that reads "not requested"; every later lookup
     * marks it requested.
     */
    @Override
    public final RequestRecord getRecord(String permission) {
        synchronized (records) {
            Record record = records.get(permission);
            if (record == null) {
                record = new Record();
                records.put(permission, record);
            } else {
                record.requested = true;
            }
            return record;
        }
    }

    @Override
    public final PermissionRequester setIntentHandler(IntentHandler intentHandler) {
        this.intentHandler = intentHandler;
        return this;
    }

    @Override
    public final PermissionRequester setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public final RequestCallback getCallback() {
        return callback;
    }

    @Override
    public final IntentHandler getIntentHandler() {
        return intentHandler;
    }

    /**
     * Reports the result of a sent request to its callback, then goes on with the next permission.
     * On denial a set intent handler gets the intent that opens the app's settings page.
     */
    public static void dispatchResult(Object host, int requestCode, int[] grantResults) {
        PermissionRequesterBase requester;
        synchronized (pending) {
            requester = pending.remove(new RequestKey(host, requestCode));
        }
        if (requester == null) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            if (requester.callback != null) {
                requester.callback.onGranted(requestCode);
            }
        } else {
            if (requester.callback != null) {
                requester.callback.onDenied(requestCode);
            }
            if (requester.intentHandler != null) {
                Activity activity = requester.getActivity();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                requester.intentHandler.handleResult(intent);
            }
        }
        requester.index++;
        requester.execute();
    }

    private static final class Record implements RequestRecord<String> {
        boolean requested;

        @Override
        public final boolean isRequested() {
            return requested;
        }
    }
}
