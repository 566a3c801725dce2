/*
 * Volley success listener for the image upload: it dismisses the loading overlay, reads
 * responseCode from the JSON reply and posts message 0 or 1 to the uploader's handler, which does
 * the UI work.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Message;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

import org.json.JSONObject;

final class UploadResponseListener implements Response.Listener {
    final ImageUploader imageUploader;

    UploadResponseListener(ImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    @Override
    public void onResponse(Object response) {
        EpaLog.logDebug("uploadResponse", String.valueOf(response));
        LoadingOverlay.getInstance().dismiss();
        // A null reply, non-JSON text or a missing responseCode sends no message; only the overlay
        // is dismissed.
        if (null != response) {
            try {
                JSONObject json = new JSONObject((String) response);
                // Only the exact string 0000 counts as success.
                if ("0000".equals(json
                        .getString("responseCode"))) {
                    Message msg = new Message();
                    msg.what = 0;
                    imageUploader.handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    imageUploader.handler.sendMessage(msg);
                }
            } catch (Exception e) {
                EpaLog.logError(e);
            }

        }
    }
}
