package com.mivaro.mobile.subook.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类: camera, gallery and crop requests, the saved user images (avatar, background),
 * scaling and compressing for shares and uploads.
 */
public final class ImageUtils {

    /**
     * 拍照请求码, checked in PersonalCenterAccountActivity.onActivityResult
     */
    public static final int REQUEST_CAMERA = 1002;

    private ImageUtils() {
    }

    /**
     * 用户图片目录
     */
    private static File getImageDir() {
        return CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images");
    }

    public static File getImageFile(String name) {
        return new File(getImageDir(), name);
    }

    /**
     * 拍照的临时文件
     */
    public static File getTempImageFile() {
        return getImageFile("camera_temp.jpg");
    }

    public static void startCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // file:// URIs may not leave the app
            output = FileProvider.getUriForFile(activity, "com.mivaro.mobile.subook.fileProvider", getTempImageFile());
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            output = Uri.fromFile(getTempImageFile());
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void startPickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片, the result bitmap comes back in the "data" extra.
     */
    public static void startCropImage(Activity activity, Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
        }
    }

    public static void saveBitmap(String name, Bitmap bitmap) {
        writeBitmap(bitmap, getImageFile(name), Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * 保存缩小到头像尺寸(140x140)以内的图片, as JPEG for upload
     */
    public static void saveScaledBitmap(String name, Bitmap bitmap) {
        writeBitmap(scaleBitmap(bitmap, 140 * 140), getImageFile(name), Bitmap.CompressFormat.JPEG, 90);
    }

    /**
     * 读取saveBitmap保存的图片
     */
    public static Bitmap loadBitmap(String name) {
        File file = getImageFile(name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static Bitmap decodeRawResource(int resId) {
        InputStream in = SNApplication.getInstance().getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }
    }

    /**
     * 等比缩放到像素总数不超过maxPixels; a smaller bitmap is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxPixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float pixels = (float) width * height;
        if (pixels <= maxPixels) {
            return bitmap;
        }
        double scale = Math.sqrt(maxPixels / pixels);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), true);
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 压缩上传图片: the image is decoded with a sample size that brings it under 1280 pixels a
     * side and written as JPEG into the cache; the original file is returned if that fails.
     */
    public static File compressShareImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > 1280 || options.outHeight / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        File out = getImageFile("upload_temp.jpg");
        boolean written = writeBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
        bitmap.recycle();
        return written ? out : file;
    }

    public static Bitmap downloadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 关闭失败时忽略
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
