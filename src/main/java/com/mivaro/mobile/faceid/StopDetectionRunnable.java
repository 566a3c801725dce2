/*
 * Runnable that calls onStop() on the callback that the latest FaceIdManager2.start2 call stored
 * in the singleton.
 */
package com.mivaro.mobile.faceid;

final class StopDetectionRunnable implements Runnable {
    final LivenessActivity activity;

    StopDetectionRunnable(LivenessActivity activity){
        this.activity = activity;
    }

    public final void run() {
        FaceIdManager2.INSTANCE.callback.onStop();
    }
}
