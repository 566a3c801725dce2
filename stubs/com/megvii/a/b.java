// Stand-in for the face liveness SDK's licence client (com.megvii.a.b), which no registry
// serves. Own code written from its callers in this tree. It always refuses: a licence request
// grants nothing, so the registered LivenessLicenseManager keeps answering "no licence".
package com.megvii.a;

import android.content.Context;

import com.megvii.livenessdetection.LivenessLicenseManager;

public class b {
    private LivenessLicenseManager manager;

    public b(Context context) {
    }

    /** The licence holder the next request is for. */
    public void a(LivenessLicenseManager manager) {
        this.manager = manager;
    }

    /** Asks the licence server for a licence for this device id; refused here, so false. */
    public boolean a(String deviceId) {
        return false;
    }
}
