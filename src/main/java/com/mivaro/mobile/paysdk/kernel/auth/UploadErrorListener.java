package com.mivaro.mobile.paysdk.kernel.auth;

import com.android.volley.ae;
import com.android.volley.y;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.network.http.ErrorMessageHelper;

final class UploadErrorListener implements y{
    final ImageUploader uploader;

    UploadErrorListener(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(ae error) {
        // The error is turned into a user message through ErrorMessageHelper. No retry is made.
        ToastUtils.showToast(ErrorMessageHelper.errorMessage(error));
    }
}
