/*
 * Volley error listener for the image upload that shows ErrorMessageHelper's message as a toast;
 * it changes no uploader state and sends no handler message.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;
import com.mivaro.mobile.paysdk.kernel.network.http.ErrorMessageHelper;

final class UploadErrorListener implements Response.ErrorListener{
    final ImageUploader uploader;

    UploadErrorListener(ImageUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(ErrorMessageHelper.errorMessage(error));
    }
}
