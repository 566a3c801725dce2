/*
 * Runnable that reports a detection status to the activity's eventReporter. It sends
 * activity.statusTarget as the target and status.name() as the value.
 */
package com.mivaro.mobile.faceid;

import com.mivaro.mobile.faceid.util.EventReporter;

final class StatusReportRunnable implements Runnable {
    final com.megvii.livenessdetection.e status;
    final LivenessActivity activity;

    StatusReportRunnable(LivenessActivity activity, com.megvii.livenessdetection.e status){
        this.activity = activity;
        this.status = status;
    }

    public final void run() {
        activity.eventReporter.report(activity.statusTarget,this.status.name());
    }
}
