/*
 * Prepares images and sends them to the configured upload URL in one multipart POST. uploadFiles
 * decodes each source file downsampled, rotates it by the degree BitmapUtil reads, re-encodes it
 * as JPEG into cache/EPA and wraps it as a numbered part. setTimeRange must come first for the
 * start and end times to go along as form fields. Replies reach UploadResponseListener, which
 * posts a result code to UploadResultHandler, and network failures reach UploadErrorListener.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.auth.a.SdkFileBean;
import com.mivaro.mobile.paysdk.kernel.auth.b.ImageUploadHelper;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.pay.common.utils.SafeHandler;
import com.mivaro.mobile.paysdk.kernel.util.BitmapUtil;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片
 */
public final class ImageUploader {

    private String url;
    private Response.ErrorListener errorListener;
    private Response.Listener listener;
    SafeHandler handler;

    private String startTime;
    private String endTime;
    BaseActivity activity;
    private MultipartUploadRequest uploadRequest;

    /**
     * url is read from EnvConfig once, here, so later EnvConfig changes do not reach this
     * instance.
     */
    public ImageUploader(BaseActivity activity) {
        listener = new UploadResponseListener(this);
        handler = new UploadResultHandler(this, this.activity);
        errorListener = new UploadErrorListener(this);
        this.activity = activity;
        this.url = EnvConfig.getInstance().uploadImageUrl;
    }

    public void uploadFiles(final ImageUploadHelper imageUploadHelper) {
        final HashMap<Integer, File> fileHashMap = imageUploadHelper.getImageFiles();
        // Parts are numbered in the map's iteration order, not by the Integer keys.
        List<Map.Entry<Integer, File>> entryList = new ArrayList<Map.Entry<Integer, File>>(fileHashMap.entrySet());
        Map<String, String> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        File outFile;
        ArrayList<SdkFileBean> sdkFileBeans = new ArrayList<>(3);

        for (int i = 0; i < entryList.size(); i++) {
            SdkFileBean byteSdkFile = new SdkFileBean();
            try {
                File sourceFile = entryList.get(i).getValue();
                int degree = BitmapUtil.readPictureDegree(sourceFile.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, so the sample size is chosen before
                // any pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                options.inSampleSize = BitmapUtil.calculateInSampleSize(options);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
                if (Math.abs(degree) > 0) {
                    bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
                }

                File epaDir = new File(activity.getCacheDir(), "EPA");
                if (!epaDir.exists())
                    epaDir.mkdirs();
                outFile = new File(epaDir, sourceFile.getName());

                FileOutputStream fos = new FileOutputStream(outFile);
                // Quality falls with the decoded bitmap's size in MB: a 4 MB bitmap gives 100/4 =
                // 25, and anything at or under 1 MB uses 80.
                float size = ((float) BitmapUtil.getBitmapSize(bitmap)) / (1024 * 1024);
                if (size > 1) {
                    int quality = (int) (100 / size);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                }
                if (null != bitmap) {
                    bitmap.recycle();
                }

                byteSdkFile.setFile(outFile);
                // Parts are named files1, files2 and so on, and the file name adds the output
                // file's extension to that name.
                byteSdkFile.setPartName("files" + (i + 1));
                byteSdkFile.setFileName("files" + (i + 1) + "." + BitmapUtil.getFileExtension(outFile));
                sdkFileBeans.add(byteSdkFile);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    EpaLog.logError(e.getMessage());
                }
            }
        }

        uploadRequest = new MultipartUploadRequest(url, errorListener, listener, sdkFileBeans, params, "multipart/form-data");
        RequestManager.getInstance().addWithTag(uploadRequest, this);

    }

    /**
     * Sent as the startTime and endTime form fields; a call after uploadFiles does not change a
     * request already built.
     */
    public void setTimeRange(String start, String end) {
        this.startTime = start;
        this.endTime = end;
    }


}
