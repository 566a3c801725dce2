package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Process-wide holder of the ID-card capture: starts IDCardScanActivity and keeps the two sides
 * it takes (JPEG bytes) for upload.
 */
public final class FaceIdManager {

    public static final FaceIdManager INSTANCE = new FaceIdManager();

    static byte[] idFrontImage;
    static byte[] idBackImage;

    /** The capture screen while it is open. */
    Activity activity;
    CaptureCallback callback;

    private FaceIdManager() {
    }

    /**
     * Opens the capture screen; with a requestCode other than -1 the caller gets its result
     * (RESULT_OK once both sides are taken, RESULT_CANCELED when the user leaves).
     */
    public final void start(Activity host, CaptureCallback callback, int requestCode) {
        this.callback = callback;
        idFrontImage = null;
        idBackImage = null;
        Intent intent = new Intent(host, IDCardScanActivity.class);
        if (requestCode != -1) {
            host.startActivityForResult(intent, requestCode);
        } else {
            host.startActivity(intent);
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * Closes the capture screen.
     */
    public static void sendFinishBroadcast(Context context) {
        context.sendBroadcast(new Intent("com.mivaro.mobile.faceid.IDCardScanActivity.finish"));
    }

    public static byte[] getIdFrontImage() {
        return idFrontImage;
    }

    public static byte[] getIdBackImage() {
        return idBackImage;
    }

    /**
     * The front side (the side with the portrait) as a bitmap, or null.
     */
    public static Bitmap getFaceImage() {
        return idFrontImage == null ? null : BitmapFactory.decodeByteArray(idFrontImage, 0, idFrontImage.length);
    }

    /**
     * The back side as a bitmap, or null.
     */
    public static Bitmap getFaceBestImage() {
        return idBackImage == null ? null : BitmapFactory.decodeByteArray(idBackImage, 0, idBackImage.length);
    }
}
