package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.megvii.livenessdetection.a.a_2;
import com.megvii.livenessdetection.d;
import com.megvii.livenessdetection.e;
import com.mivaro.mobile.faceid.View.FaceMask;
import com.mivaro.mobile.faceid.View.MyHintDialog;
import com.mivaro.mobile.faceid.util.EventReporter;

import java.util.Collections;
import java.util.List;

/**
 * Liveness check: the front camera's preview goes frame by frame to the detector, the face box
 * is drawn over it, each status is reported, and a passed check is stored in FaceIdManager2 for
 * the host (told through its FaceIdCallback). A failed check offers retry or exit.
 */
public class LivenessActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Results of the finished check, filled by prepareResult. */
    static final class ResultHolder {
        List<a_2> results;
    }

    final ResultHolder resultHolder = new ResultHolder();
    final EventReporter eventReporter = new EventReporter();
    /** Name the detection statuses are reported under. */
    final String statusTarget = "liveness";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private d detector;
    private Camera camera;
    private FaceMask faceMask;
    private boolean detecting;
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.livenessLayout);
        FaceIdManager2.INSTANCE.activity = this;
        faceMask = (FaceMask) findViewById(ViewIds.faceMask);
        ((TextView) findViewById(ViewIds.hintText)).setText(StringIds.firstMessage);
        findViewById(ViewIds.cancelButton).setOnClickListener(new CancelClickListener(this));
        ((SurfaceView) findViewById(ViewIds.surfaceView)).getHolder().addCallback(this);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("com.mivaro.mobile.faceid.LivenessActivity.finish"));
        detector = new d(this);
        retry();
    }

    /**
     * Starts a new check; when the detector cannot start, offers retry or exit.
     */
    final void retry() {
        detector.d();
        detecting = detector.a();
        if (!detecting) {
            showFailure();
        }
    }

    private void showFailure() {
        MyHintDialog.showWithButtons(getString(StringIds.failureMessage), getString(StringIds.exitButton),
                getString(StringIds.retryButton), new FinishClickListener(this), new RetryClickListener(this),
                getFragmentManager(), null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!detecting) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        e status = detector.a(data, size.width, size.height);
        faceMask.setFaceInfo(detector.b());
        handler.post(new StatusReportRunnable(this, status));
        if (status == e.DONE) {
            detecting = false;
            handler.post(new ResultDeliveryRunnable(this));
            handler.post(new StopDetectionRunnable(this));
        } else if (status == e.FAILED) {
            detecting = false;
            showFailure();
        }
    }

    /**
     * Takes the detector's result; the list stays null when there is none.
     */
    final void prepareResult() {
        a_2 result = detector.c();
        resultHolder.results = result == null ? null : Collections.singletonList(result);
    }

    /**
     * Stores the result for the host. Without a host callback ("needfinish" left true) the screen
     * closes itself; otherwise the host closes it after the upload.
     */
    final void deliverResult(a_2 result) {
        FaceIdManager2.storeResult(result);
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra("needfinish", true)) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int front = 0;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    front = i;
                }
            }
            camera = Camera.open(front);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception ex) {
            detecting = false;
            showFailure();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(finishReceiver);
        if (FaceIdManager2.INSTANCE.activity == this) {
            FaceIdManager2.INSTANCE.activity = null;
        }
    }
}
