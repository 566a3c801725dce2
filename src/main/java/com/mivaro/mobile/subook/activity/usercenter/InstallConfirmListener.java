/*
 * Receives the answer from the install dialog that SoftRecommendItemClickListener builds; on
 * confirm it passes the app's file URL to a VIEW intent so another app can open it.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mivaro.mobile.subook.model2.AppInfo;
import com.mivaro.mobile.subook.utils.dialog.OnBooleanResultListener;

final class InstallConfirmListener implements OnBooleanResultListener {
    final SoftRecommendItemClickListener parent;
    final AppInfo software;

    InstallConfirmListener(SoftRecommendItemClickListener listener, AppInfo app) {
        this.parent = listener;
        this.software = app;
    }

    @Override
    public final void onResult(boolean confirmed) {
        if (confirmed) {
            // Any exception, such as a malformed URL or no activity able to handle it, is caught
            // and shown as a short toast; a cancel answer does nothing.
            try {
                Uri uri = Uri.parse(software.getFileUrl());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                parent.activity.startActivity(intent);
            } catch (Exception exception) {
                Toast.makeText(parent.activity.getApplicationContext(), "下载格式有错误！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
