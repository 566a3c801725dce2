/*
 * Hosts the ID-verification step. It shows a CaptureFragment, takes a hand-held ID photo with the
 * system camera, and uploads it along with the two card images from FaceIdManager and the chosen
 * validity dates. The fragment calls launchCamera, fetchServerTime and uploadIdCard. The camera
 * result arrives in onActivityResult, which checks, compresses, rotates and scales the photo,
 * stores its bytes in handImageBytes and shows it in the fragment. imageUri is saved and restored
 * across recreation so that a pending camera result can still find its file.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.epa.advancedauth.View.ProgressBarDialog;
import com.mivaro.mobile.epa.advancedauth.c.AuthJsonRequest;
import com.mivaro.mobile.epa.advancedauth.c.MultipartRequest;
import com.mivaro.mobile.epa.advancedauth.a.ImageUtils;
import com.mivaro.mobile.epa.advancedauth.a.LogUtil;
import com.mivaro.mobile.faceid.FaceIdManager;
import com.mivaro.mobile.faceid.util.ConfigLoader;
import com.mivaro.mobile.ids.IdRes;
import com.mivaro.mobile.ids.LayoutRes;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 高级认证的Activity
 */
public class LatestAdvancedAuthActivity extends AdvancedAuthBaseActivity {

    /**
     * Set in onCreate; onActivityResult and CurrentTimeListener reach the fragment's views and
     * pickers through this field.
     */
    CaptureFragment captureFragment;
    private Uri imageUri; // 拍照之后照片存放的路径
    /**
     * Holds the processed hand-held photo as bytes. It is null until a photo loads, and
     * uploadIdCard refuses to send without it.
     */
    private byte[] handImageBytes;

    /**
     * Returns the current time when parsing fails, so the caller always gets a date. The "HH"
     * pattern is the 24-hour field.
     */
    public static Date parseDate(String str) {
        Date date = new Date();
        try {
            // The input must be 17 digits, year through milliseconds; "20240315093045123" parses
            // to 2024-03-15 09:30:45.123.
            SimpleDateFormat inPutDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            date = inPutDateFormat.parse(str);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return date;
    }

    public final void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Photos go into an SNEPA folder at the root of external storage, which is created on
        // first use.
        File photoDir = new File(Environment.getExternalStorageDirectory() + "//SNEPA");
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // The file name comes from the local time to the second, giving names such as
        // 20240315093045.jpg.
        CharSequence timestamp = DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
        String name = timestamp + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "//SNEPA", name);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // The camera writes into this file, and onActivityResult reads the photo back from it, so
        // the URI must be kept in a field.
        imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // you must have a camera!
        if (intent.resolveActivity(getPackageManager()) != null) {
            // onActivityResult matches request code 100 to handle the photo.
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "未检测到相机设备", Toast.LENGTH_LONG).show();
        }
    }


    public final void uploadIdCard(String start, String end) {
        // Missing card images end the whole activity, because nothing here can capture them again.
        // A missing hand photo only shows a warning, so the user can shoot it again.
        if (FaceIdManager.getIdFrontImage() == null || FaceIdManager.getIdBackImage() == null) {
            Toast.makeText(this, "拍摄数据为空，请重试。", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (handImageBytes == null) {
            Toast.makeText(this, "手持身份证数据为空，请重新拍摄。", Toast.LENGTH_SHORT).show();
            return;
        }
        // LinkedHashMap keeps insertion order, so the parts reach MultipartRequest in this order.
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("idFront", FaceIdManager.getIdFrontImage());
        data.put("idBack", FaceIdManager.getIdBackImage());
        data.put("idHand", handImageBytes);
        data.put("certValidityStart", start);
        data.put("certValidityEnd", end);
        String req = AdvancedAuthUrls.getCertImgUploadUrl();
        // UploadSuccessListener and UploadErrorListener handle the upload result; the request is
        // queued by addRequest.
        MultipartRequest mr = new MultipartRequest(req, data,
                new UploadSuccessListener(this), new UploadErrorListener(this));
        addRequest(mr);
    }

    public final void fetchServerTime() {
        // CurrentTimeListener closes this progress dialog when a successful reply arrives; errors
        // go to LatestAuthErrorListener.
        ProgressBarDialog.show(getFragmentManager());
        try {
            String req = AdvancedAuthUrls.getSystemInfoUrl();
            AuthJsonRequest json = new AuthJsonRequest(req, new CurrentTimeListener(this), new LatestAuthErrorListener(this));
            addRequest(json);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, the camera launch, is handled. Any result other than RESULT_OK
        // leaves the photo, bytes and views unchanged.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    String srcPath = ImageUtils.getPath(this, imageUri); // 获取拍照后的图片路径
                    File file = new File(srcPath); // 根据路径获取图片文件
                    // The media-scanner broadcast makes the new file visible to other apps, such
                    // as the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);

                    // Format and size are checked before decoding. Each failed check shows a hint
                    // dialog whose button only dismisses it, and the photo is dropped.
                    if (!ImageUtils.isSupportedFormat(file)) {
                        MyHintDialog.showWithButtons("格式不正确，请上传jpg、jpeg、bmp格式图片", "取消", "好", null, new FormatErrorDismissListener(this), getFragmentManager(), null);
                        return;
                    }

                    if (!ImageUtils.isWithinSizeLimit(file)) {
                        MyHintDialog.showWithButtons("图片大小不能超过5M，\n请重新上传", "取消", "好", null, new SizeErrorDismissListener(this), getFragmentManager(), null);
                        return;
                    }

                    try {
                        Bitmap bm = BitmapFactory.decodeFile(ImageUtils.compressImage(file).getPath());
                        int w = bm.getWidth();
                        int h = bm.getHeight();
                        // A portrait shot is rotated, and its width and height are read again
                        // afterwards so the scale factor uses the new size.
                        if (w < h) {
                            bm = ImageUtils.rotateBitmap(bm);
                            w = bm.getWidth();
                            h = bm.getHeight();
                        }
                        // The factor is 0.618 times width over height; for a 4000x3000 image it is
                        // 4000 * 0.618 / 3000, about 0.824.
                        bm = ImageUtils.scaleBitmap(bm, (float) (w * 0.618 / h));
                        handImageBytes = ConfigLoader.toBytes(bm);
                        CaptureFragment fragment = captureFragment;
                        if (bm == null) {
                            Toast.makeText(fragment.getActivity(), "手持身份证件照载入失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // The tag marks that a photo has been shown once, so the take and
                            // retake buttons swap visibility only on the first successful capture.
                            if (fragment.handImage.getTag() == null) {
                                fragment.retakeView.setVisibility(View.VISIBLE);
                                fragment.takePhotoView.setVisibility(View.GONE);
                                fragment.handImage.setTag("tag_captured");
                            }
                            fragment.handImage.setImageBitmap(bm);
                            // Clearing the background resource leaves only the photo visible in
                            // the image view.
                            fragment.handImage.setBackgroundResource(0);
                            // The previous bitmap is recycled before it is replaced, which frees
                            // its pixel memory.
                            if (fragment.handBitmap != null) {
                                fragment.handBitmap.recycle();
                            }
                            fragment.handBitmap = bm;
                        }
                    } catch (Exception e) {
                        // a photo that fails to load is ignored
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The "UriPath" key must match the one written in onSaveInstanceState.
            imageUri = savedInstanceState.getParcelable("UriPath");
        }
        this.setContentView(LayoutRes.activityLatestAdvancedAuth);
        captureFragment = new CaptureFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Each creation, including after recreation, replaces the container's contents with a new
        // fragment; commitAllowingStateLoss does not throw if state has already been saved.
        transaction.replace(IdRes.fragmentContainer, captureFragment, "LatestAdvancedAuthActivity");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("UriPath", imageUri);
        super.onSaveInstanceState(outState);
    }
}
