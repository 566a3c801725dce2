/*
 * Uploads the shared image file at the owner's imagePath together with its share type, book id and
 * user id, then reports the outcome with a toast. doInBackground only delegates to postShare, and
 * onPostExecute runs afterwards on the main thread. ShareTask.onSuccess creates this task for
 * types 6 and 7.
 */
package com.mivaro.mobile.subook.utils.share;

import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareExpTask extends AsyncTask<Void, Void, ApiResponse> {

    final ShareTask owner;

    public ShareExpTask(ShareTask owner) {
        this.owner = owner;
    }

    /**
     * postShare(上传分享的图片)
     * @return 接口返回结果，失败时为 null
     */
    private ApiResponse postShare() {
        // Network errors are handled inside the API client; onPostExecute treats a null result
        // as a plain success.
        ApiResponse response = SNApplication.getConfig().addPicShareRecord(owner.shareType, owner.bookId,
                new File(owner.imagePath), owner.userId);
        return response;
    }

    @Override
    protected ApiResponse doInBackground(Void... params) {
        return postShare();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        boolean hasAdvance = false;
        // A null response, a non-zero result, a missing exp key, an exp of 0 or a JSON failure all
        // end in the plain success toast; only a non-zero exp shows the experience toast.
        if (response != null && response.getResult() == 0) {
            try {
                JSONObject json = response.getData();
                if (json.has("exp")) {
                    int exp = json.getInt("exp");
                    if (exp != 0) {
                        hasAdvance = true;
                        ToastUtil.showToastText(SNApplication.getInstance().getString
                                (R.string.share_success_exp, exp));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (!hasAdvance) {
            ToastUtil.showToastRes(R.string.share_success);
        }
    }
}
