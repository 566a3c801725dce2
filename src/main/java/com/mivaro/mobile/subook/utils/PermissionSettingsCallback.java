/*
 * Handles a confirm dialog: confirming starts the stored Intent from the activity held by the
 * PhoneStatePermissionCallback, while cancelling shows a fixed toast and then calls
 * finishAllActivities on the application instance.
 */
package com.mivaro.mobile.subook.utils;

import android.content.Intent;

import com.mivaro.mobile.subook.SNApplication;

final class PermissionSettingsCallback implements ConfirmDialogCallback {
  final PhoneStatePermissionCallback permissionCallback;

  final Intent intent;

  PermissionSettingsCallback(PhoneStatePermissionCallback permissionCallback, Intent intent) {
    super();
    this.permissionCallback = permissionCallback;
    this.intent = intent;
  }

  @Override
  public final void onConfirm() {
    this.permissionCallback.activity.startActivity(this.intent);
  }

  @Override
  public final void onCancel() {
    ToastUtil.showToastText("\u8bf7\u5f00\u542f\u83b7\u53d6\u624b\u673a\u4fe1\u606f\u6743\u9650");
    SNApplication.getInstance().finishAllActivities();
  }
}
