/*
 * Uploads a chosen avatar image in the background while a loading dialog is shown over the account
 * screen, then reports the outcome and refreshes the header image. The dialog is created in
 * onPreExecute and dismissed first in onPostExecute, so the task must be started through execute
 * for the dialog field to be set.
 */
package com.mivaro.mobile.subook.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.ToastUtil;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.mobile.subook.utils.cache.ImageLoader;
import com.mivaro.mobile.subook.utils.dialog.LoadingDialog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class UploadHeaderTask extends AsyncTask {
    final PersonalCenterAccountActivity activity;
    /**
     * Name of the image. It is used to find the file to upload and, on success, as the user's new
     * portrait value and cached file name.
     */
    private String imageName;
    private LoadingDialog loadingDialog;

    public UploadHeaderTask(PersonalCenterAccountActivity accountActivity, String imageName) {
        this.activity = accountActivity;
        this.imageName = imageName;
    }

    private ApiResponse uploadHeader() {
        try {
            return SNApplication.getConfig().modifyPortrait(ImageUtils.getImageFile(this.imageName));
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return uploadHeader();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);
        this.loadingDialog.dismiss();
        if (response != null) {
            if (response.getResult() == 0) {
                // Result 0 passes the response data to toastIfComplete, shows the success toast
                // and saves the name as the portrait.
                PersonalCenterAccountActivity.toastIfComplete(response.getData());
                ToastUtil.showToastRes(R.string.modify_header_success);
                this.activity.userManager.getCurrentUser().setPortraitUrl(this.imageName);
                // An empty name falls back to the default header drawable instead of loading a
                // file.
                if (TextUtils.isEmpty(this.imageName)) {
                    this.activity.headerImage.setImageResource(R.drawable.icon_header_default);
                    return;
                }
                // The cached copy is looked up at the images cache directory path followed by the
                // name and .jpg, and it is drawn as a circle.
                String path = new StringBuilder(String.valueOf(CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images").getAbsolutePath())).append(this.imageName).append(".jpg").toString();
                ImageLoader.loadCircleImage(this.activity, path, this.activity.headerImage);
                return;
            }
            // A non-zero result shows the server's message instead of the success path.
            ToastUtil.showToastText(response.getMessage());
            return;
        }
        // A null response, which any exception during upload produces, shows the network error
        // text.
        ToastUtil.showToastRes(R.string.networkerror);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.loadingDialog = LoadingDialog.newInstance(new Bundle());
        this.loadingDialog.show(this.activity.getSupportFragmentManager(), "modifyheader");
    }
}
