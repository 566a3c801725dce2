/*
 * Adapts permission request results to a PermissionCallback, acting only on request code 16 and
 * ignoring other codes. A grant or a denial is forwarded to onGranted or onDenied when a callback
 * was supplied. A rationale request shows a fixed toast through ToastUtil and does not call the
 * callback.
 */
package com.mivaro.mobile.subook.utils;

import com.mivaro.mobile.subook.utils.permission.request.RequestCallback;

final class PermissionResultListener implements RequestCallback {
  final PermissionRequester requester;

  final PermissionCallback callback;

  PermissionResultListener(PermissionRequester requester, PermissionCallback callback) {
    super();
    this.requester = requester;
    this.callback = callback;
  }

  @Override
  public final void onGranted(int requestCode) {
    switch (requestCode) {
    case 16:
      if (this.callback != null) {
        this.callback.onGranted();
      }
      break;
    }
  }

  @Override
  public final void onDenied(int requestCode) {
    switch (requestCode) {
    case 16:
      if (this.callback != null) {
        this.callback.onDenied();
      }
      break;
    }
  }

  @Override
  public final void onRationaleNeeded(int requestCode) {
    switch (requestCode) {
    case 16:
      ToastUtil.showToastText("\u8bf7\u5f00\u542f\u83b7\u53d6\u624b\u673a\u4fe1\u606f\u6743\u9650");
      break;
    }
  }
}
