// Stand-in for the face liveness SDK's licence holder (com.megvii.livenessdetection), which no
// registry serves. Own code written from its callers in this tree. The licence server is not
// reachable from this build, so no licence is ever granted: a() always answers 0.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /** Time the licence runs until; 0 or less means there is no valid licence. Always 0 here. */
    public long a() {
        return 0L;
    }
}
