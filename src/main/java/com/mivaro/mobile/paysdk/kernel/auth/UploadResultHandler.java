/*
 * Acts on the upload outcome posted by UploadResponseListener: what 0 shows UploadSuccessFragment
 * in the uploader's activity and a success toast, what 1 shows a retry toast, and other codes are
 * ignored.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.app.Activity;
import android.os.Message;

import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;

final class UploadResultHandler extends SafeHandler {
    final ImageUploader uploader;

    UploadResultHandler(ImageUploader uploader, Activity activity) {
        super(activity);
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Reads the activity from the uploader at handling time.
                uploader.activity.showFragment(new UploadSuccessFragment());
                ToastUtils.showToast("图片上传成功");
                break;

            case 1:
                ToastUtils.showToast("图片上传失败，请重新上传");
                break;

            default:
                break;
        }
    }
}
