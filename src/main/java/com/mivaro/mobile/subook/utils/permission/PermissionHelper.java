package com.mivaro.mobile.subook.utils.permission;

import android.app.Activity;

import com.mivaro.mobile.subook.utils.permission.request.ActivityPermissionRequester;
import com.mivaro.mobile.subook.utils.permission.request.PermissionRequester;
import com.mivaro.mobile.subook.utils.permission.request.PermissionRequesterBase;

/**
 * 运行时权限请求入口: with(activity).newRequest() starts a request that is built with the
 * PermissionRequester methods and sent by execute(); the activity hands its results back through
 * onRequestPermissionsResult.
 */
public final class PermissionHelper {

    private final Activity activity;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public final PermissionRequester newRequest() {
        return new ActivityPermissionRequester(activity);
    }

    public static void onRequestPermissionsResult(Object host, int requestCode, int[] grantResults) {
        PermissionRequesterBase.dispatchResult(host, requestCode, grantResults);
    }
}
