/*
 * Runnable that has the activity prepare its result, then passes only the first entry of
 * resultHolder.results to deliverResult, and only when that list is non-null.
 */
package com.mivaro.mobile.faceid;

final class ResultDeliveryRunnable implements Runnable {
    final LivenessActivity activity;

    ResultDeliveryRunnable(LivenessActivity activity){
        this.activity = activity;
    }

    public final void run() {
        this.activity.prepareResult();
        if (activity.resultHolder.results != null) {
            this.activity.deliverResult(this.activity.resultHolder.results.get(0));
        }

    }
}
