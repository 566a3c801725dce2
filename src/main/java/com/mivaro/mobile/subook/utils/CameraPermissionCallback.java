/*
 * Handles results of the camera and storage request and acts only when a rationale is needed,
 * showing a toast that asks the user to enable the permission for that code.
 */
package com.mivaro.mobile.subook.utils;

import com.mivaro.mobile.subook.utils.permission.request.RequestCallback;

final class CameraPermissionCallback implements RequestCallback {

    final PermissionRequester owner;

    CameraPermissionCallback(PermissionRequester owner){
        this.owner = owner;
    }

    @Override
    public final void onGranted(int code) {
    }

    @Override
    public final void onDenied(int code) {
    }

    @Override
    public final void onRationaleNeeded(int code) {
        // Codes 40, 41 and 42 are the ones requestCameraPermissions gives to camera, read storage
        // and write storage; other codes are ignored.
        switch(code){
            case 40:
                ToastUtil.showToastText("请开启照相权限");
                break;
            case 41:
                ToastUtil.showToastText("请开启读取存储权限");
                break;
            case 42:
                ToastUtil.showToastText("请开启保存存储权限");
                break;
            default:
                break;
        }
    }
}
