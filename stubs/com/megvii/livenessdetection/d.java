// Stand-in for the face liveness SDK's detector (com.megvii.livenessdetection), which no
// registry serves. Own code written from its caller in this tree (faceid LivenessActivity).
// Without the vendor's model and native library it cannot detect anything: a() reports that
// the detector could not start, and every frame answers FAILED.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.livenessdetection.a.a_2;

public class d {

    public d(Context context) {
    }

    /** Loads the detection model; false when it cannot (always, here). */
    public boolean a() {
        return false;
    }

    /** Checks one camera preview frame (NV21) and answers the detection status. */
    public e a(byte[] frame, int width, int height) {
        return e.FAILED;
    }

    /** The face found in the last frame, or null. */
    public c b() {
        return null;
    }

    /** The result once a frame answered DONE, else null. */
    public a_2 c() {
        return null;
    }

    /** Starts a new try. */
    public void d() {
    }
}
