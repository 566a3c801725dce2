package com.mivaro.mobile.faceid;

/**
 * Told by the liveness screen (FaceIdManager2) when detection has stopped with a result, so the
 * host can upload it.
 */
public interface FaceIdCallback {

    void onStop();
}
