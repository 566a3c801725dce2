package com.mivaro.mobile.faceid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * ID-card capture: the back camera's preview, and a shutter that takes the front side, then the
 * back side. The host is told through FaceIdManager's CaptureCallback and closes this screen
 * with FaceIdManager.sendFinishBroadcast.
 */
public class IDCardScanActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    private Camera camera;
    private TextView hintText;
    private View shutter;
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.idCardScanLayout);
        FaceIdManager.INSTANCE.activity = this;
        hintText = (TextView) findViewById(ViewIds.hintText);
        hintText.setText(StringIds.idFrontHint);
        shutter = findViewById(ViewIds.shutterButton);
        shutter.setOnClickListener(this);
        findViewById(ViewIds.cancelButton).setOnClickListener(this);
        ((SurfaceView) findViewById(ViewIds.surfaceView)).getHolder().addCallback(this);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("com.mivaro.mobile.faceid.IDCardScanActivity.finish"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (camera != null) {
            shutter.setEnabled(false);
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    onSideTaken(data);
                }
            });
        }
    }

    void onSideTaken(byte[] jpeg) {
        if (FaceIdManager.idFrontImage == null) {
            FaceIdManager.idFrontImage = jpeg;
            hintText.setText(StringIds.idBackHint);
            camera.startPreview();
            shutter.setEnabled(true);
        } else {
            FaceIdManager.idBackImage = jpeg;
            setResult(RESULT_OK);
            if (FaceIdManager.INSTANCE.callback != null) {
                FaceIdManager.INSTANCE.callback.onCaptured();
            } else {
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, StringIds.cameraError, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        if (FaceIdManager.INSTANCE.activity == this) {
            FaceIdManager.INSTANCE.activity = null;
        }
    }
}
