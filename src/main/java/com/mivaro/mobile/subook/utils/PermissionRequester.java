/*
 * Starts runtime permission requests through PermissionHelper: one for camera plus storage,
 * handled by CameraPermissionCallback, and one for phone state, whose result goes to a
 * PermissionResultListener and whose intent goes to PhoneStatePermissionCallback.
 */
package com.mivaro.mobile.subook.utils;

import android.Manifest;
import android.app.Activity;

import com.mivaro.mobile.subook.utils.permission.PermissionHelper;

public final class PermissionRequester{

    private Activity activity;

    public PermissionRequester(Activity activity){
        this.activity = activity;
    }

    public final void requestCameraPermissions(){
        // The codes 40, 41 and 42 must stay in step with the switch in CameraPermissionCallback,
        // which picks its toast by code.
        PermissionHelper.with(this.activity).newRequest().withPermissions(
                new String[]{
                        Manifest.permission.CAMERA, 
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                })
                .withRequestCodes(new int[]{40, 41,42})
                .setCallback(new CameraPermissionCallback(this)).execute();
    }

    /**
     * Uses the activity argument, not the one given to the constructor, for both the request and
     * the settings dialog; code 16 identifies this request.
     */
    public final void requestPhoneStatePermission(Activity activity,PermissionCallback callback){
        PermissionHelper.with(activity).newRequest().withPermissions(
                new String[]{Manifest.permission.READ_PHONE_STATE}
                ).withRequestCodes(new int[]{16})
                .setCallback(new PermissionResultListener(
                        this,callback
                        )
                ).withRationale()
                .setIntentHandler(new PhoneStatePermissionCallback(
                        this,activity)
                ).execute();
    }
}
