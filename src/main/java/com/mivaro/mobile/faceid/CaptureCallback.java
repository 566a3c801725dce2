package com.mivaro.mobile.faceid;

/**
 * Told by the ID-card capture screen (FaceIdManager) once both sides are taken.
 */
public interface CaptureCallback {

    void onCaptured();
}
